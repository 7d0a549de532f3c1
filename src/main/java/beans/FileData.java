package beans;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Wrapper holding one ProductFile child. Without a schema set on the unmarshaller, required is not
 * checked, so productFile may still be null after reading.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "productFile"
})
@XmlRootElement(name = "FileData")
public class FileData {

    @XmlElement(name = "ProductFile", required = true)
    protected ProductFile productFile;

    /**
     * Gets the value of the productFile property.
     *
     * @return possible object is {@link ProductFile }
     *
     */
    public ProductFile getProductFile() {
        return productFile;
    }

    /**
     * Sets the value of the productFile property.
     *
     * @param value allowed object is {@link ProductFile }
     *
     */
    public void setProductFile(ProductFile value) {
        this.productFile = value;
    }
}
