package X6;

public class y_2
        extends v6.c_2
{
    v_2 a;
    org.bouncycastle.asn1.i_2 b;
    org.bouncycastle.asn1.G_2 c;

    // Sequence of two required elements and an optional third one.
    private y_2(org.bouncycastle.asn1.o_2 seq)
    {
        if (seq.size() != 2 && seq.size() != 3)
        {
            throw new IllegalArgumentException("Bad sequence size: " + seq.size());
        }
        a = v_2.t(seq.D(0));
        b = org.bouncycastle.asn1.i_2.B(seq.D(1));
        if (seq.size() == 3)
        {
            c = org.bouncycastle.asn1.G_2.I(seq.D(2));
        }
    }

    public static y_2 q(Object o)
    {
        if (o instanceof y_2)
        {
            return (y_2)o;
        }
        else if (o != null)
        {
            return new y_2(org.bouncycastle.asn1.o_2.B(o));
        }

        return null;
    }

    public static y_2 t(org.bouncycastle.asn1.r_2 obj, boolean explicit)
    {
        return q(org.bouncycastle.asn1.o_2.C(obj, explicit));
    }

    @Override
    public org.bouncycastle.asn1.n_2 e()
    {
        org.bouncycastle.asn1.d_2 v = new org.bouncycastle.asn1.d_2(3);

        v.a(a);
        v.a(b);

        if (c != null)
        {
            v.a(c);
        }

        return new org.bouncycastle.asn1.U_2(v);
    }

    public v_2 u()
    {
        return a;
    }

    public org.bouncycastle.asn1.i_2 v()
    {
        return b;
    }
}
