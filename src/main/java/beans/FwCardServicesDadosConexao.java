package beans;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The root element name is spelled FwcardServicesDadosConexao, with a lower-case c, unlike the
 * class name. Documents must use that exact spelling or the root is not recognised.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "conexoes"
})
@XmlRootElement(name = "FwcardServicesDadosConexao")
public class FwCardServicesDadosConexao {

    // Single wrapper element, named conexoes after the field, that holds the list of connections.
    @XmlElement(required = true)
    protected FwCardServicesDadosConexao.Conexoes conexoes;

    /**
     * Gets the value of the conexoes property.
     *
     * @return possible object is {@link FwCardServicesDadosConexao.Conexoes }
     *
     */
    public FwCardServicesDadosConexao.Conexoes getConexoes() {
        return conexoes;
    }

    /**
     * Sets the value of the conexoes property.
     *
     * @param value allowed object is {@link FwCardServicesDadosConexao.Conexoes
     * }
     *
     */
    public void setConexoes(FwCardServicesDadosConexao.Conexoes value) {
        this.conexoes = value;
    }

    // Has no XmlRootElement, so it is bound only as the conexoes child of the outer element, not
    // as a document root.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "conexao"
    })
    public static class Conexoes {

        // Each conexao child becomes one entry in document order. The field stays null until this
        // getter runs or unmarshalling adds an entry.
        @XmlElement(required = true)
        protected List<FwCardServicesDadosConexao.Conexoes.Conexao> conexao;

        /**
         * Gets the value of the conexao property.
         *
         * <p>
         * This accessor method returns a reference to the live list, not a
         * snapshot. Therefore any modification you make to the returned list
         * will be present inside the JAXB object. This is why there is not a
         * <CODE>set</CODE> method for the conexao property.
         *
         * <p>
         * For example, to add a new item, do as follows:
         * <pre>
         *    getConexao().add(newItem);
         * </pre>
         *
         *
         * <p>
         * Objects of the following type(s) are allowed in the list
         * {@link FwCardServicesDadosConexao.Conexoes.Conexao }
         *
         *
         */
        public List<FwCardServicesDadosConexao.Conexoes.Conexao> getConexao() {
            // Created on first access, so callers never see null and can add to it directly. A
            // wrapper with no conexao children yields an empty list here.
            if (conexao == null) {
                conexao = new ArrayList<FwCardServicesDadosConexao.Conexoes.Conexao>();
            }
            return this.conexao;
        }

        // propOrder fixes the marshalled order: cod_cliente, nome_cliente, then usuario, senha,
        // servidor, servico and porta. Reordering this list changes the output sequence.
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {
            "codCliente",
            "nomeCliente",
            "usuario",
            "senha",
            "servidor",
            "servico",
            "porta"
        })
        public static class Conexao {

            // The XML names use underscores, so the elements must be cod_cliente and nome_cliente,
            // not the Java field names.
            @XmlElement(name = "cod_cliente", required = true)
            protected String codCliente;
            @XmlElement(name = "nome_cliente", required = true)
            protected String nomeCliente;
            // Unannotated fields bind as optional elements named after the field itself. A missing
            // element leaves the value null.
            protected String usuario;
            protected String senha;
            protected String servidor;
            protected String servico;
            // Kept as text and never parsed as a number here, so any content is accepted as read.
            protected String porta;

            /**
             * Gets the value of the codCliente property.
             *
             * @return possible object is {@link String }
             *
             */
            public String getCodCliente() {
                return codCliente;
            }

            /**
             * Sets the value of the codCliente property.
             *
             * @param value allowed object is {@link String }
             *
             */
            public void setCodCliente(String value) {
                this.codCliente = value;
            }

            /**
             * Gets the value of the nomeCliente property.
             *
             * @return possible object is {@link String }
             *
             */
            public String getNomeCliente() {
                return nomeCliente;
            }

            /**
             * Sets the value of the nomeCliente property.
             *
             * @param value allowed object is {@link String }
             *
             */
            public void setNomeCliente(String value) {
                this.nomeCliente = value;
            }

            /**
             * Gets the value of the usuario property.
             *
             * @return possible object is {@link String }
             *
             */
            public String getUsuario() {
                return usuario;
            }

            /**
             * Sets the value of the usuario property.
             *
             * @param value allowed object is {@link String }
             *
             */
            public void setUsuario(String value) {
                this.usuario = value;
            }

            /**
             * Gets the value of the senha property.
             *
             * @return possible object is {@link String }
             *
             */
            public String getSenha() {
                return senha;
            }

            /**
             * Sets the value of the senha property.
             *
             * @param value allowed object is {@link String }
             *
             */
            public void setSenha(String value) {
                this.senha = value;
            }

            /**
             * Gets the value of the servidor property.
             *
             * @return possible object is {@link String }
             *
             */
            public String getServidor() {
                return servidor;
            }

            /**
             * Sets the value of the servidor property.
             *
             * @param value allowed object is {@link String }
             *
             */
            public void setServidor(String value) {
                this.servidor = value;
            }

            /**
             * Gets the value of the servico property.
             *
             * @return possible object is {@link String }
             *
             */
            public String getServico() {
                return servico;
            }

            /**
             * Sets the value of the servico property.
             *
             * @param value allowed object is {@link String }
             *
             */
            public void setServico(String value) {
                this.servico = value;
            }

            /**
             * Gets the value of the porta property.
             *
             * @return possible object is {@link String }
             *
             */
            public String getPorta() {
                return porta;
            }

            /**
             * Sets the value of the porta property.
             *
             * @param value allowed object is {@link String }
             *
             */
            public void setPorta(String value) {
                this.porta = value;
            }
        }

    }
}
