/*
 * Assigns a fixed integer id to each data binding variable name.
 */
package app.gallelio.coach;

public class BR {
  public static final int _all = 0;

  public static final int item = 1;

  public static final int statVM = 2;

  public static final int viewModel = 3;
}
