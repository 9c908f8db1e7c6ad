/*
 * An empty class with no members and no behavior.
 */
package com.cydefen.zhibodi.util;

public class EmptyStub {
}
