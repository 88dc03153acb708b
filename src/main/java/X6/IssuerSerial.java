/*
 * Models an ASN.1 structure made of a GeneralNames issuer, an INTEGER serial and an optional BIT
 * STRING issuer UID, built on Bouncy Castle's ASN1Object. getInstance is the way in: it returns an
 * existing instance unchanged, parses anything ASN1Sequence.getInstance accepts through the
 * private constructor, and maps null to null. toASN1Primitive writes the elements back in the same
 * order. A parsed two-element sequence therefore re-encodes as two elements, and a three-element
 * one as three.
 */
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

public class IssuerSerial
        extends ASN1Object
{
    GeneralNames issuer;
    ASN1Integer serial;
    /**
     * Stays null unless the parsed sequence had a third element, and toASN1Primitive leaves it out
     * in that case.
     */
    DERBitString issuerUID;

    // Sequence of two required elements and an optional third one.
    private IssuerSerial(ASN1Sequence seq)
    {
        // Any other size fails here, before any element is read; for example, a one-element
        // sequence throws with "Bad sequence size: 1".
        if (seq.size() != 2 && seq.size() != 3)
        {
            throw new IllegalArgumentException("Bad sequence size: " + seq.size());
        }
        issuer = GeneralNames.getInstance(seq.getObjectAt(0));
        serial = ASN1Integer.getInstance(seq.getObjectAt(1));
        if (seq.size() == 3)
        {
            issuerUID = DERBitString.getInstance(seq.getObjectAt(2));
        }
    }

    public static IssuerSerial getInstance(Object o)
    {
        // Returning the same object avoids re-parsing something already decoded.
        if (o instanceof IssuerSerial)
        {
            return (IssuerSerial)o;
        }
        else if (o != null)
        {
            return new IssuerSerial(ASN1Sequence.getInstance(o));
        }

        return null;
    }

    public static IssuerSerial getInstance(ASN1TaggedObject obj, boolean explicit)
    {
        // explicit is passed straight to ASN1Sequence.getInstance to choose how the tagged content
        // is unwrapped; the result then goes through the same path as any other sequence.
        return getInstance(ASN1Sequence.getInstance(obj, explicit));
    }

    @Override
    public ASN1Primitive toASN1Primitive()
    {
        ASN1EncodableVector v = new ASN1EncodableVector(3);

        v.add(issuer);
        v.add(serial);

        if (issuerUID != null)
        {
            v.add(issuerUID);
        }

        return new DERSequence(v);
    }

    public GeneralNames getIssuer()
    {
        return issuer;
    }

    public ASN1Integer getSerial()
    {
        return serial;
    }
}
