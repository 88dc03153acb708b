/*
 * Wraps SPHINCS-256 private key parameters as a java.security.PrivateKey with a PKCS#8 encoding.
 * readKeyInfo splits a PrivateKeyInfo into its attributes, the tree digest identifier from the
 * algorithm parameters, and the key parameters; getEncoded puts them back together. Java
 * serialization stores only that encoding. equals and hashCode compare the digest identifier and
 * the raw key data.
 */
package zaldanix.keys;

import org.bouncycastle.pqc.asn1.PQCObjectIdentifiers;
import org.bouncycastle.pqc.asn1.SPHINCS256KeyParams;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.security.Key;
import java.security.PrivateKey;

import org.bouncycastle.asn1.ASN1Object;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.ASN1Set;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.pkcs.PrivateKeyInfo;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.pqc.crypto.sphincs.SPHINCSPrivateKeyParameters;
import org.bouncycastle.pqc.crypto.util.PrivateKeyFactory;
import org.bouncycastle.pqc.crypto.util.PrivateKeyInfoFactory;
import org.bouncycastle.util.Arrays;

/**
 * Zaldanix-256 private key, with its basic encoding format for
 * keys.
 */
public class ZaldanixPrivateKey
    implements PrivateKey, Key

{
    private transient SPHINCSPrivateKeyParameters keyParams;
    private transient ASN1Set   attributes;
    /**
     * The tree digest algorithm identifier, used by equals, hashCode and the fallback branch of
     * getEncoded.
     */
    private transient ASN1ObjectIdentifier keyMaterial;

    public ZaldanixPrivateKey(PrivateKeyInfo keyInfo)
        throws IOException
    {
        this.readKeyInfo(keyInfo);
    }

    private void readKeyInfo(PrivateKeyInfo keyInfo) throws IOException
    {
        this.attributes = keyInfo.getAttributes();
        // The algorithm parameters are read as SPHINCS256KeyParams, and their tree digest supplies
        // keyMaterial.
        SPHINCS256KeyParams keyPair = SPHINCS256KeyParams.getInstance(keyInfo.getPrivateKeyAlgorithm().getParameters());
        keyMaterial = keyPair.getTreeDigest().getAlgorithm();

        this.keyParams = (SPHINCSPrivateKeyParameters)PrivateKeyFactory
            .createKey(keyInfo);
    }

    private void readObject(ObjectInputStream in)
        throws IOException, ClassNotFoundException
    {
        // Every field is transient, so the default read restores nothing and the key is rebuilt
        // from the encoded bytes that follow.
        in.defaultReadObject();

        byte[] enc = (byte[])in.readObject();

        this.readKeyInfo(PrivateKeyInfo.getInstance(enc));
    }

    private void writeObject(ObjectOutputStream out)
        throws IOException
    {
        out.defaultWriteObject();

        // The PKCS#8 bytes are written after the default fields, in the order readObject reads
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

        if (o instanceof ZaldanixPrivateKey)
        {
            final ZaldanixPrivateKey otherKey =
                (ZaldanixPrivateKey)o;

            // Two keys are equal when they name the same tree digest and hold byte-identical key
            // data; attributes are not compared.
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
            // If the parameters carry their own tree digest, the library factory builds the
            // structure. Otherwise the SPHINCS-256 algorithm identifier is rebuilt from
            // keyMaterial and the key data is wrapped in an octet string.
            if (this.keyParams.getTreeDigest() != null)
            {
                primitive =
                    PrivateKeyInfoFactory
                        .createPrivateKeyInfo(this.keyParams,
                            this.attributes);

            }
            else
            {
                AlgorithmIdentifier algId =
                    new AlgorithmIdentifier(PQCObjectIdentifiers.sphincs256,
                        new SPHINCS256KeyParams(
                            new AlgorithmIdentifier(this.keyMaterial)));

                primitive =
                    new PrivateKeyInfo(algId,
                        new DEROctetString(this.keyParams
                            .getKeyData()), this.attributes);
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
        return "PKCS#8";
    }

    @Override
    public int hashCode()
    {
        // Built from the same two inputs that equals compares, so equal keys hash equally.
        return this.keyMaterial.hashCode()
            + 37 * Arrays.hashCode(this.keyParams
            .getKeyData());
    }
}
