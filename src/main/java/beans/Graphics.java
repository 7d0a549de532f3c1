package beans;

import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * propOrder puts BMAP before Picture when marshalling.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "bmap",
    "picture"
})
@XmlRootElement(name = "Graphics")
public class Graphics {

    @XmlElement(name = "BMAP", required = true)
    protected BMAP bmap;
    // A byte array binds as base64Binary, so the Picture text is base64-decoded on reading and
    // encoded on writing.
    @XmlElement(name = "Picture", required = true)
    protected byte[] picture;
    // Parsed as an unbounded BigInteger, so a value of any length fits without overflow.
    @XmlAttribute(name = "NumberOfGraphics", required = true)
    protected BigInteger numberOfGraphics;

    /**
     * Gets the value of the bmap property.
     *
     * @return possible object is {@link BMAP }
     *
     */
    public BMAP getBMAP() {
        return bmap;
    }

    /**
     * Sets the value of the bmap property.
     *
     * @param value allowed object is {@link BMAP }
     *
     */
    public void setBMAP(BMAP value) {
        this.bmap = value;
    }

    /**
     * Gets the value of the picture property.
     *
     * @return possible object is byte[]
     */
    public byte[] getPicture() {
        return picture;
    }

    /**
     * Sets the value of the picture property.
     *
     * @param value allowed object is byte[]
     */
    public void setPicture(byte[] value) {
        // Stores the caller's array itself, not a copy, so later changes to that array show up
        // here. The cast has no effect.
        this.picture = ((byte[]) value);
    }

    /**
     * Gets the value of the numberOfGraphics property.
     *
     * @return possible object is {@link BigInteger }
     *
     */
    public BigInteger getNumberOfGraphics() {
        return numberOfGraphics;
    }

    /**
     * Sets the value of the numberOfGraphics property.
     *
     * @param value allowed object is {@link BigInteger }
     *
     */
    public void setNumberOfGraphics(BigInteger value) {
        this.numberOfGraphics = value;
    }
}
