package com.ZENTADEX.MDTX;

/**
 * A resource object drawn on the map; only its type is used here.
 */
public class ResObj {
}
