/*
 * Declares an empty final class with no constants or members.
 */
package com.tnkfactory.ad;

public final class AdConstants {
}
