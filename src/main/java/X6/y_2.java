package X6;

import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.ASN1Object;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.ASN1TaggedObject;
import org.bouncycastle.asn1.DERBitString;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.x509.GeneralNames;

public class y_2
        extends ASN1Object
{
    GeneralNames a;
    ASN1Integer b;
    DERBitString c;

    // Sequence of two required elements and an optional third one.
    private y_2(ASN1Sequence seq)
    {
        if (seq.size() != 2 && seq.size() != 3)
        {
            throw new IllegalArgumentException("Bad sequence size: " + seq.size());
        }
        a = GeneralNames.getInstance(seq.getObjectAt(0));
        b = ASN1Integer.getInstance(seq.getObjectAt(1));
        if (seq.size() == 3)
        {
            c = DERBitString.getInstance(seq.getObjectAt(2));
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
            return new y_2(ASN1Sequence.getInstance(o));
        }

        return null;
    }

    public static y_2 t(ASN1TaggedObject obj, boolean explicit)
    {
        return q(ASN1Sequence.getInstance(obj, explicit));
    }

    @Override
    public ASN1Primitive toASN1Primitive()
    {
        ASN1EncodableVector v = new ASN1EncodableVector(3);

        v.add(a);
        v.add(b);

        if (c != null)
        {
            v.add(c);
        }

        return new DERSequence(v);
    }

    public GeneralNames u()
    {
        return a;
    }

    public ASN1Integer v()
    {
        return b;
    }
}
