/*
 * Holds the data-binding id _all, 0, which stands for all bindable properties.
 */
package co.kr.dorvelix.master;

public class BR {
  public static final int _all = 0;
}
