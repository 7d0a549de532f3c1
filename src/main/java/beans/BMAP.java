package beans;

import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.XmlValue;

/**
 * Binds a BMAP element. Its text body goes to content and its required index attribute becomes an
 * unbounded integer.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "content"
})
@XmlRootElement(name = "BMAP")
public class BMAP {

    // XmlValue takes the element's character data as the value. A class using it may hold
    // attributes beside it, but never child elements.
    @XmlValue
    protected String content;
    @XmlAttribute(required = true)
    protected BigInteger index;

    /**
     * Gets the value of the content property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getContent() {
        return content;
    }

    /**
     * Sets the value of the content property.
     *
     * @param value allowed object is {@link String }
     *
     */
    public void setContent(String value) {
        this.content = value;
    }

    /**
     * Gets the value of the index property.
     *
     * @return possible object is {@link BigInteger }
     *
     */
    public BigInteger getIndex() {
        return index;
    }

    /**
     * Sets the value of the index property.
     *
     * @param value allowed object is {@link BigInteger }
     *
     */
    public void setIndex(BigInteger value) {
        this.index = value;
    }

}
