package app.resources4;

import java.util.List;

import s5.m_2;

public abstract class DirectDebitSchemes {
   /**
    * Created once when the class loads; every call returns this same List instance.
    */
   private static final List directDebitSchemes = m_2.b("directdebit_GB");

   public static final List getDirectDebitSchemes() {
      return directDebitSchemes;
   }
}
