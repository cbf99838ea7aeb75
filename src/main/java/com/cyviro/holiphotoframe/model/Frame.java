/*
 * Declares an empty model class with no fields or methods.
 */
package com.cyviro.holiphotoframe.model;

public class Frame {
}
