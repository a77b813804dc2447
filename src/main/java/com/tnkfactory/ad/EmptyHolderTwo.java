/*
 * Public final class that declares no fields or methods.
 */
package com.tnkfactory.ad;

public final class EmptyHolderTwo {
}
