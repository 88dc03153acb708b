package zaldanix.keys;

import K7.e_2;
import K7.h_2;

import R7.d_2;

import X6.J_2;

import java.io.IOException;
import java.security.Key;
import java.security.PublicKey;

import org.bouncycastle.asn1.k_2;

/**
 * Zaldanix-256 key, with its basic encoding format for
 * keys
 */
public class ZaldanixPublicKey
    implements PublicKey, Key
{
    private transient Q7.c_2 keyParams;
    private transient k_2          keyMaterial;

    public ZaldanixPublicKey(J_2 keyInfo)
        throws IOException
    {
        this.readKeyInfo(keyInfo);
    }

    private void readKeyInfo(J_2 keyInfo)
        throws IOException
    {
        h_2 keyPair = h_2.q(keyInfo.q().v());
        keyMaterial = keyPair.t().q();

        this.keyParams = (Q7.c_2)R7.c_2
            .a(keyInfo);
    }

    @Override
    public boolean equals(final Object o)
    {
        if (o == this)
        {
            return true;
        }

        if (o instanceof ZaldanixPublicKey)
        {
            final ZaldanixPublicKey otherKey =
                (ZaldanixPublicKey)o;
            return this.keyMaterial.v(otherKey.keyMaterial)
                && c8.a_2
                .b(this.keyParams.c(), otherKey.keyParams.c());
        }
        else
        {
            return false;
        }
    }

    @Override
    public final String getAlgorithm()
    {
        return "ZALDANIX-256";
    }

    @Override
    public byte[] getEncoded()
    {
        v6.c_2 primitive = null;

        try
        {
            if (this.keyParams.b() != null)
            {
                primitive =
                    d_2
                        .a(this.keyParams);

            }
            else
            {
                X6.a_2 algId =
                    new X6.a_2(e_2.r,
                        new h_2(
                            new X6.a_2(this.keyMaterial)));
                primitive =
                    new J_2(algId,
                        this.keyParams.c());
            }

            return primitive.m();
        }
        catch (final IOException e)
        {
            return null;
        }
    }

    @Override
    public String getFormat()
    {
        return "X.509";
    }

    @Override
    public int hashCode()
    {
        return this.keyMaterial.hashCode()
            + 37 * c8.a_2.C(this.keyParams
            .c());
    }
}
