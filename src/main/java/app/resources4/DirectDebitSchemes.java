/*
 * Holds a one-entry list of scheme names, built once when the class loads and returned as-is by
 * the getter.
 */
package app.resources4;

import java.util.List;

import kotlin.collections.CollectionsKt;

public abstract class DirectDebitSchemes {
   private static final List directDebitSchemes = CollectionsKt.listOf("directdebit_GB");

   public static final List getDirectDebitSchemes() {
      return directDebitSchemes;
   }
}
