/*
 * Two steps, INPUT then CONFIRMATION, with ordinal() values 0 and 1.
 */
package app.resources3;

public enum DirectDebitStep {
  INPUT,
  CONFIRMATION
}
