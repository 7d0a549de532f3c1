package beans;

/**
 * Plain holder with no XML binding annotations. Each field is set and read only through its
 * accessors, and nothing here checks the values or links them to each other.
 */
public class dadosGravaXml {
    private String nomeArquivo;

    /**
     * Get the value of nomeArquivo
     *
     * @return the value of nomeArquivo
     */
    public String getNomeArquivo() {
        return nomeArquivo;
    }

    /**
     * Set the value of nomeArquivo
     *
     * @param nomeArquivo new value of nomeArquivo
     */
    public void setNomeArquivo(String nomeArquivo) {
        this.nomeArquivo = nomeArquivo;
    }
    private String conteudo;

    /**
     * Get the value of conteudo
     *
     * @return the value of conteudo
     */
    public String getConteudo() {
        return conteudo;
    }

    /**
     * Set the value of conteudo
     *
     * @param conteudo new value of conteudo
     */
    public void setConteudo(String conteudo) {
        this.conteudo = conteudo;
    }
    private String comando;

    /**
     * Get the value of comando
     *
     * @return the value of comando
     */
    public String getComando() {
        return comando;
    }

    /**
     * Set the value of comando
     *
     * @param comando new value of comando
     */
    public void setComando(String comando) {
        this.comando = comando;
    }
    private String campo;

    /**
     * Get the value of campo
     *
     * @return the value of campo
     */
    public String getCampo() {
        return campo;
    }

    /**
     * Set the value of campo
     *
     * @param campo new value of campo
     */
    public void setCampo(String campo) {
        this.campo = campo;
    }
    /**
     * A primitive long, so it reads 0 until set and can never be null, unlike the String fields.
     * parametroStr is a separate text field and is not kept in step with this one.
     */
    private long parametro;

    /**
     * Get the value of parametro
     *
     * @return the value of parametro
     */
    public long getParametro() {
        return parametro;
    }

    /**
     * Set the value of parametro
     *
     * @param parametro new value of parametro
     */
    public void setParametro(long parametro) {
        this.parametro = parametro;
    }
    private String parametroStr;

        /**
     * Get the value of parametroStr
     *
     * @return the value of parametroStr
     */
    public String getParametroStr() {
        return parametroStr;
    }

    /**
     * Set the value of parametroStr
     *
     * @param parametroStr new value of parametroStr
     */
    public void setParametroStr(String parametroStr) {
        this.parametroStr = parametroStr;
    }

}
