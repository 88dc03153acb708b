/*
 * Wraps SPHINCS-256 public key parameters as a java.security.PublicKey with an X.509
 * SubjectPublicKeyInfo encoding. readKeyInfo takes the tree digest identifier from the algorithm
 * parameters and the key parameters from the whole structure, and getEncoded rebuilds the
 * structure from them. Serialization stores only the encoding, and equality rests on the digest
 * identifier and the raw key data.
 */
package zaldanix.keys;

import org.bouncycastle.pqc.asn1.PQCObjectIdentifiers;
import org.bouncycastle.pqc.asn1.SPHINCS256KeyParams;

import org.bouncycastle.asn1.ASN1Object;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;
import org.bouncycastle.pqc.crypto.sphincs.SPHINCSPublicKeyParameters;
import org.bouncycastle.pqc.crypto.util.PublicKeyFactory;
import org.bouncycastle.pqc.crypto.util.SubjectPublicKeyInfoFactory;
import org.bouncycastle.util.Arrays;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.security.Key;
import java.security.PublicKey;


/**
 * Zaldanix-256 key, with its basic encoding format for
 * keys
 */
public class ZaldanixPublicKey
    implements PublicKey, Key
{
    private transient SPHINCSPublicKeyParameters keyParams;
    /**
     * The tree digest algorithm identifier, used by equals, hashCode and the fallback encoding.
     */
    private transient ASN1ObjectIdentifier keyMaterial;

    public ZaldanixPublicKey(SubjectPublicKeyInfo keyInfo)
        throws IOException
    {
        this.readKeyInfo(keyInfo);
    }

    private void readKeyInfo(SubjectPublicKeyInfo keyInfo)
        throws IOException
    {
        SPHINCS256KeyParams keyPair = SPHINCS256KeyParams.getInstance(keyInfo.getAlgorithm().getParameters());
        keyMaterial = keyPair.getTreeDigest().getAlgorithm();

        this.keyParams = (SPHINCSPublicKeyParameters)PublicKeyFactory
            .createKey(keyInfo);
    }

    private void readObject(ObjectInputStream in)
        throws IOException, ClassNotFoundException
    {
        in.defaultReadObject();

        // The fields are transient, so the key comes entirely from the encoded bytes that
        // writeObject wrote.
        byte[] enc = (byte[])in.readObject();

        this.readKeyInfo(SubjectPublicKeyInfo.getInstance(enc));
    }

    private void writeObject(ObjectOutputStream out)
        throws IOException
    {
        out.defaultWriteObject();

        // The encoding is written after the default fields, matching the order readObject reads
        // them.
        out.writeObject(this.getEncoded());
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
            // Equal when the digest identifier matches and the key data is byte-identical.
            return this.keyMaterial.equals(otherKey.keyMaterial)
                && Arrays
                .areEqual(this.keyParams.getKeyData(), otherKey.keyParams.getKeyData());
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
        ASN1Object primitive = null;

        try
        {
            // The library factory is used when the parameters know their digest. Otherwise the
            // algorithm identifier is built from keyMaterial, and the raw key data becomes the
            // public key bits directly, with no octet string wrapper.
            if (this.keyParams.getTreeDigest() != null)
            {
                primitive =
                    SubjectPublicKeyInfoFactory
                        .createSubjectPublicKeyInfo(this.keyParams);

            }
            else
            {
                AlgorithmIdentifier algId =
                    new AlgorithmIdentifier(PQCObjectIdentifiers.sphincs256,
                        new SPHINCS256KeyParams(
                            new AlgorithmIdentifier(this.keyMaterial)));
                primitive =
                    new SubjectPublicKeyInfo(algId,
                        this.keyParams.getKeyData());
            }

            return primitive.getEncoded();
        }
        catch (final IOException e)
        {
            // An encoding failure returns null instead of throwing.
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
        // Combines the inputs that equals compares, so equal keys share a hash code.
        return this.keyMaterial.hashCode()
            + 37 * Arrays.hashCode(this.keyParams
            .getKeyData());
    }
}
