/*
 * Declares an empty class with no fields, constructors or methods.
 */
package com.member;

public class BufferDbManeger {
}
