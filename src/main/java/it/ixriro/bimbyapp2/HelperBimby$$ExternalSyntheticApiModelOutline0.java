/*
 * Declares an empty abstract class with no fields or methods.
 */
package it.ixriro.bimbyapp2;

public abstract class HelperBimby$$ExternalSyntheticApiModelOutline0 {}
