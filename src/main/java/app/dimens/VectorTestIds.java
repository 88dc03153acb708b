/*
 * Holds one int id, assigned at class initialization, not as a compile-time constant.
 */
package app.dimens;

public abstract class VectorTestIds {

  public static final int abc_vector_test;

  static {
    abc_vector_test = 2131165271;
  }

}
