package com.soldero.sdk9bpkpenabur.model;

/**
 * Only the element type of CoreActivity's unused navDrawerItems list.
 */
public class NavDrawerItem {
}
