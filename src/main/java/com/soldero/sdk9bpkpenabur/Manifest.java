package com.soldero.sdk9bpkpenabur;

//------- THIS FILE JUST CONSTANT TO DEFINE AN OBJECT FOR PERMISSION AND C2D MESSAGE KEY
public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.soldero.sdk9bpkpenabur.permission.C2D_MESSAGE";
    }
}
