package com.soldero.sdk9bpkpenabur;

import static org.junit.Assert.assertEquals;

import com.soldero.sdk9bpkpenabur.layout.GalleryFragment;

import org.junit.Test;

public class GalleryTest extends AppTestBase {

    @Test
    public void drawerItemOpensTheGallery() throws Exception {
        CoreActivity core = firstRun();
        openDrawerItem(core, R.id.menu_gallery);
        assertEquals(GalleryFragment.class, shown(core).getClass());
    }
}
