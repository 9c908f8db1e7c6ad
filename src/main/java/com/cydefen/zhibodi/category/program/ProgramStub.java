/*
 * Empty class with no fields, constructors or methods of its own, so it holds no state.
 */
package com.cydefen.zhibodi.category.program;

public class ProgramStub {
}
