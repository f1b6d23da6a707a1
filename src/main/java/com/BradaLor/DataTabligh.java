/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package com.BradaLor;

public class DataTabligh {
}
