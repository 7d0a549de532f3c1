package beans;

import java.math.BigInteger;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;
import javax.xml.namespace.QName;

/**
 * XmlRegistry lets a JAXBContext built for this package find the bound classes and the element
 * declarations below.
 */
@XmlRegistry
public class ObjectFactory {

    /**
     * Every name uses the empty namespace URI, so these elements must appear unqualified. A
     * namespaced Picture or StatusCode will not match.
     */
    private final static QName _Picture_QNAME = new QName("", "Picture");
    private final static QName _StatusCode_QNAME = new QName("", "StatusCode");
    private final static QName _GroupType_QNAME = new QName("", "GroupType");
    private final static QName _TransTime_QNAME = new QName("", "TransTime");
    private final static QName _GroupName_QNAME = new QName("", "GroupName");
    private final static QName _PhoneNumber1_QNAME = new QName("", "PhoneNumber1");
    private final static QName _EffectiveDate_QNAME = new QName("", "EffectiveDate");
    private final static QName _StationTypeName_QNAME = new QName("", "StationTypeName");
    private final static QName _CharacterSet_QNAME = new QName("", "CharacterSet");
    private final static QName _GroupNumber_QNAME = new QName("", "GroupNumber");
    private final static QName _NewSequence_QNAME = new QName("", "NewSequence");
    private final static QName _NumberOfCategories_QNAME = new QName("", "NumberOfCategories");
    private final static QName _MerchantId_QNAME = new QName("", "MerchantId");
    private final static QName _LRC_QNAME = new QName("", "LRC");
    private final static QName _StatusDescription_QNAME = new QName("", "StatusDescription");
    private final static QName _TransDate_QNAME = new QName("", "TransDate");
    private final static QName _CategorizingType_QNAME = new QName("", "CategorizingType");
    private final static QName _ProductVersion_QNAME = new QName("", "ProductVersion");

    /**
     * Create a new ObjectFactory that can be used to create new instances of
     * schema derived classes for package: beans
     *
     */
    public ObjectFactory() {
    }

    /**
     * Each create method returns a new, empty instance with all fields null and lists not yet
     * created.
     */
    public PhoneNumber3 createPhoneNumber3() {
        return new PhoneNumber3();
    }

    /**
     * Create an instance of {@link PhoneNumbers }
     *
     */
    public PhoneNumbers createPhoneNumbers() {
        return new PhoneNumbers();
    }

    /**
     * Create an instance of {@link Category }
     *
     */
    public Category createCategory() {
        return new Category();
    }

    /**
     * Create an instance of {@link CompanyCity }
     *
     */
    public CompanyCity createCompanyCity() {
        return new CompanyCity();
    }

    public PhoneNumber4 createPhoneNumber4() {
        return new PhoneNumber4();
    }

    public ProductFile createProductFile() {
        return new ProductFile();
    }

    /**
     * Create an instance of {@link Product }
     *
     */
    public Product createProduct() {
        return new Product();
    }

    /**
     * Create an instance of {@link Amount }
     *
     */
    public Amount createAmount() {
        return new Amount();
    }

    /**
     * Create an instance of {@link PhoneNumber2 }
     *
     */
    public PhoneNumber2 createPhoneNumber2() {
        return new PhoneNumber2();
    }

    /**
     * Create an instance of {@link CompanyPhone }
     *
     */
    public CompanyPhone createCompanyPhone() {
        return new CompanyPhone();
    }

    /**
     * Create an instance of {@link FileData }
     *
     */
    public FileData createFileData() {
        return new FileData();
    }

    /**
     * Create an instance of {@link BMAP }
     *
     */
    public BMAP createBMAP() {
        return new BMAP();
    }

    /**
     * Create an instance of {@link Company }
     *
     */
    public Company createCompany() {
        return new Company();
    }

    /**
     * Create an instance of {@link Voucher }
     *
     */
    public Voucher createVoucher() {
        return new Voucher();
    }

    /**
     * Create an instance of {@link Graphics }
     *
     */
    public Graphics createGraphics() {
        return new Graphics();
    }

    /**
     * Create an instance of {@link ResponseXml }
     *
     */
    public ResponseXml createResponseXml() {
        return new ResponseXml();
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link byte[]}{@code >}
     *
     *
     */
    @XmlElementDecl(namespace = "", name = "Picture")
    public JAXBElement<byte[]> createPicture(byte[] value) {
        // A null scope makes this a global element declaration. The array is passed through as
        // given, not copied.
        return new JAXBElement<byte[]>(_Picture_QNAME, byte[].class, null, ((byte[]) value));
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link BigInteger
     * }{@code >}
     *
     *
     */
    @XmlElementDecl(namespace = "", name = "StatusCode")
    public JAXBElement<BigInteger> createStatusCode(BigInteger value) {
        return new JAXBElement<BigInteger>(_StatusCode_QNAME, BigInteger.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}
     *
     *
     */
    @XmlElementDecl(namespace = "", name = "GroupType")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    public JAXBElement<String> createGroupType(String value) {
        // CollapsedStringAdapter trims the text and turns each run of spaces, tabs or newlines
        // into one space. For example, "  A\n  B " becomes "A B". TransTime, MerchantId, LRC and
        // TransDate get the same treatment.
        return new JAXBElement<String>(_GroupType_QNAME, String.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}
     *
     *
     */
    @XmlElementDecl(namespace = "", name = "TransTime")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    public JAXBElement<String> createTransTime(String value) {
        return new JAXBElement<String>(_TransTime_QNAME, String.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}
     *
     *
     */
    @XmlElementDecl(namespace = "", name = "GroupName")
    public JAXBElement<String> createGroupName(String value) {
        // No adapter here, so unlike GroupType the whitespace in GroupName is kept exactly as
        // read.
        return new JAXBElement<String>(_GroupName_QNAME, String.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link BigInteger
     * }{@code >}
     *
     *
     */
    @XmlElementDecl(namespace = "", name = "PhoneNumber1")
    public JAXBElement<BigInteger> createPhoneNumber1(BigInteger value) {
        // Bound as BigInteger, so leading zeros do not survive a round trip. For example, "0800"
        // reads back as 800 and is written out as "800".
        return new JAXBElement<BigInteger>(_PhoneNumber1_QNAME, BigInteger.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}
     *
     *
     */
    @XmlElementDecl(namespace = "", name = "EffectiveDate")
    public JAXBElement<String> createEffectiveDate(String value) {
        // Kept as plain text and never parsed as a date, so any format passes through unchanged.
        return new JAXBElement<String>(_EffectiveDate_QNAME, String.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}
     *
     *
     */
    @XmlElementDecl(namespace = "", name = "StationTypeName")
    public JAXBElement<String> createStationTypeName(String value) {
        return new JAXBElement<String>(_StationTypeName_QNAME, String.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link BigInteger
     * }{@code >}
     *
     *
     */
    @XmlElementDecl(namespace = "", name = "CharacterSet")
    public JAXBElement<BigInteger> createCharacterSet(BigInteger value) {
        // Read as a number. Text that is not an integer cannot be converted to this type.
        return new JAXBElement<BigInteger>(_CharacterSet_QNAME, BigInteger.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link BigInteger
     * }{@code >}
     *
     *
     */
    @XmlElementDecl(namespace = "", name = "GroupNumber")
    public JAXBElement<BigInteger> createGroupNumber(BigInteger value) {
        return new JAXBElement<BigInteger>(_GroupNumber_QNAME, BigInteger.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link BigInteger
     * }{@code >}
     *
     *
     */
    @XmlElementDecl(namespace = "", name = "NewSequence")
    public JAXBElement<BigInteger> createNewSequence(BigInteger value) {
        return new JAXBElement<BigInteger>(_NewSequence_QNAME, BigInteger.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link BigInteger
     * }{@code >}
     *
     *
     */
    @XmlElementDecl(namespace = "", name = "NumberOfCategories")
    public JAXBElement<BigInteger> createNumberOfCategories(BigInteger value) {
        return new JAXBElement<BigInteger>(_NumberOfCategories_QNAME, BigInteger.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}
     *
     *
     */
    @XmlElementDecl(namespace = "", name = "MerchantId")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    public JAXBElement<String> createMerchantId(String value) {
        return new JAXBElement<String>(_MerchantId_QNAME, String.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}
     *
     *
     */
    @XmlElementDecl(namespace = "", name = "LRC")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    public JAXBElement<String> createLRC(String value) {
        return new JAXBElement<String>(_LRC_QNAME, String.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}
     *
     *
     */
    @XmlElementDecl(namespace = "", name = "StatusDescription")
    public JAXBElement<String> createStatusDescription(String value) {
        // No adapter, so line breaks and spacing inside the description are kept.
        return new JAXBElement<String>(_StatusDescription_QNAME, String.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}
     *
     *
     */
    @XmlElementDecl(namespace = "", name = "TransDate")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    public JAXBElement<String> createTransDate(String value) {
        return new JAXBElement<String>(_TransDate_QNAME, String.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link BigInteger
     * }{@code >}
     *
     *
     */
    @XmlElementDecl(namespace = "", name = "CategorizingType")
    public JAXBElement<BigInteger> createCategorizingType(BigInteger value) {
        return new JAXBElement<BigInteger>(_CategorizingType_QNAME, BigInteger.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link BigInteger
     * }{@code >}
     *
     *
     */
    @XmlElementDecl(namespace = "", name = "ProductVersion")
    public JAXBElement<BigInteger> createProductVersion(BigInteger value) {
        return new JAXBElement<BigInteger>(_ProductVersion_QNAME, BigInteger.class, null, value);
    }

    /**
     * Create an instance of {@link FwCardServicesDadosConexao.Conexoes}
     *
     */
    public FwCardServicesDadosConexao.Conexoes createFwcardServicesDadosConexaoConexoes() {
        // The nested classes have no root element of their own, so these factories are the
        // registry's way to create them.
        return new FwCardServicesDadosConexao.Conexoes();
    }

    /**
     * Create an instance of
     * {@link FwCardServicesDadosConexao.Conexoes.Conexao }
     *
     */
    public FwCardServicesDadosConexao.Conexoes.Conexao createFwcardServicesDadosConexaoConexoesConexao() {
        return new FwCardServicesDadosConexao.Conexoes.Conexao();
    }

    /**
     * Create an instance of {@link FwCardServicesDadosConexao}
     *
     */
    public FwCardServicesDadosConexao createFwcardServicesDadosConexao() {
        return new FwCardServicesDadosConexao();
    }

}
