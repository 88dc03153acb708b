package zaldanix.keys;

import K7.e_2;
import K7.h_2;

import java.io.IOException;
import java.security.Key;
import java.security.PrivateKey;

import org.bouncycastle.asn1.P_2;
import org.bouncycastle.asn1.k_2;
import org.bouncycastle.asn1.p_2;

/**
 * Zaldanix-256 private key, with its basic encoding format for
 * keys.
 */
public class ZaldanixPrivateKey
    implements PrivateKey, Key

{
    private transient Q7.b_2 keyParams;
    private transient p_2       attributes;
    private transient k_2      keyMaterial;

    public ZaldanixPrivateKey(P6.p_2 keyInfo)
        throws IOException
    {
        this.readKeyInfo(keyInfo);
    }

    private void readKeyInfo(P6.p_2 keyInfo) throws IOException
    {
        this.attributes = keyInfo.q();
        h_2 keyPair = h_2.q(keyInfo.u().v());
        keyMaterial = keyPair.t().q();

        this.keyParams = (Q7.b_2)R7.a_2
            .b(keyInfo);
    }

    @Override
    public boolean equals(final Object o)
    {
        if (o == this)
        {
            return true;
        }

        if (o instanceof ZaldanixPrivateKey)
        {
            final ZaldanixPrivateKey otherKey =
                (ZaldanixPrivateKey)o;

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
                    R7.b_2
                        .a(this.keyParams,
                            this.attributes);

            }
            else
            {
                X6.a_2 algId =
                    new X6.a_2(e_2.r,
                        new h_2(
                            new X6.a_2(this.keyMaterial)));

                primitive =
                    new P6.p_2(algId,
                        new P_2(this.keyParams
                            .c()), this.attributes);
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
        return "PKCS#8";
    }

    @Override
    public int hashCode()
    {
        return this.keyMaterial.hashCode()
            + 37 * c8.a_2.C(this.keyParams
            .c());
    }
}
