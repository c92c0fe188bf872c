package com.ZENTADEX.MDTX;

/**
 * Holds a position, two index values and a resource object for an item drawn on the map.
 */
public class MapTopObj {
int y=0;
int x=0;
int j=0;
int i=0;
ResObj tempR;
}
