/*
 * Empty class with no fields or methods.
 */
package com.jalratix.kuwaitfoodsupport.utils;

public class PDFUtils {
}
