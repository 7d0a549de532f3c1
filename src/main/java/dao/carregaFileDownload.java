/*
 * Parses an XML response string into a ResponseXml and, when its status code is zero and a product
 * file is present, stores that file in the database through stored procedure calls nested four
 * levels deep: table, category, product and amount. Each insert except the amount one returns the
 * new row's id through its last out parameter, and that id becomes the parent key passed to every
 * call one level down. A single CallableStatement field is reused for all calls, closed before
 * each new one is prepared and closed again in finally. The connection is supplied by the caller
 * and is never closed here.
 */
package dao;

import beans.Amount;
import beans.Category;
import beans.Product;
import beans.ProductFile;
import beans.ResponseXml;

import java.sql.CallableStatement;
import java.sql.Connection;

import xml.GeraObjetoXmlFactory;

public class carregaFileDownload{
    
    private Connection gConexao = null;
    private CallableStatement gClStm = null;
    
    private ProductFile v_ProductFile = null;

    private ResponseXml v_ResponseXml = null;
    
    private String v_id_recargacel_categoria = null;
    private String gIdRecargacelTabela = null;
    private String v_id_recargacel_produto = null;

    public carregaFileDownload(Connection pConexao){
        gConexao = pConexao;
    }

    public void executaCarregaFileDownload(String p_xml, String pIdRecargacelTecnologia, String pNroTerminal){
        
 // Parsing and the status check sit outside the try block, so anything they throw reaches the
 // caller without the printout in the catch below.
 v_ResponseXml = new GeraObjetoXmlFactory().getObjetoFromXmlResponseXml(p_xml);
        
// A nonzero status returns before any database call is made.
if (v_ResponseXml.getStatusCode() != 0) return;

        v_ProductFile = v_ResponseXml.getFileData().getProductFile();
 
        try
        {
            if(v_ProductFile != null){

                // Out parameter 5 receives the id of the new table row, kept in
                // gIdRecargacelTabela as the parent key for each category row.
                gClStm = gConexao.prepareCall("{call pkg_recargacel_ws.insere_recargacel_tabela(?, ?, ?, ?, ?) }");
                gClStm.registerOutParameter(5,java.sql.Types.VARCHAR);
                gClStm.setString(1, pIdRecargacelTecnologia);
                gClStm.setString(2, pNroTerminal);
                gClStm.setInt(3, v_ProductFile.getProductVersion());
                gClStm.setString(4, v_ProductFile.getEffectiveDate());
                gClStm.execute();
                gIdRecargacelTabela = gClStm.getString(5);

                // The declared count only gates the loop; the loop itself walks the parsed
                // Category list, so the number of inserted categories follows the list, not this
                // count.
                if (v_ProductFile.getNumberOfCategories() > 0) { //Loopar a Lista de recargacel_categoria

                    for (Category v_category : v_ProductFile.getCategory()) 
                    {
                            // Closing here releases the previous call before the field is
                            // overwritten; on the first category that is the table-level call.
                            gClStm.close();
                            gClStm = gConexao.prepareCall("{ call pkg_recargacel_ws.insere_recargacel_categoria(?, ?, ?) }");
                                gClStm.clearParameters();
                                    gClStm.registerOutParameter(3, java.sql.Types.VARCHAR);
                                    gClStm.setString(1, gIdRecargacelTabela);
                                    gClStm.setString(2, v_category.getName());
                                gClStm.execute();
                           v_id_recargacel_categoria=gClStm.getString(3); 

                           if (v_category.getProducts() > 0) { //Loopar a Lista de recargacel_produto
                                for (Product v_produto : v_category.getProduct()) { 
                                    gClStm.close();
                                    gClStm = gConexao.prepareCall("{ call pkg_recargacel_ws.insere_recargacel_produto(?, ?, ?, ?, ?, ?, ?) }");
                                        gClStm.clearParameters();
                                            gClStm.registerOutParameter(7, java.sql.Types.VARCHAR);
                                            gClStm.setString(1, v_id_recargacel_categoria);
                                            gClStm.setString(2, v_produto.getName());
                                            gClStm.setString(3, v_produto.getProductCode());
                                            // An empty limit is sent as "0"; otherwise each dot
                                            // becomes a comma, so "12.50" is sent as "12,50",
                                            // leaving the number conversion to the procedure.
                                            gClStm.setString(4, (v_produto.getAmountLimit().isEmpty()?"0":v_produto.getAmountLimit().replace(".", ",")));// substitui o ponto pela virgula.
                                            // Parameters 5 and 6 are always sent as empty strings
                                            // from this method.
                                            gClStm.setString(5, "");
                                            gClStm.setString(6, "");
                                    gClStm.execute();                                    
                                    v_id_recargacel_produto = gClStm.getString(7);

                                        if (v_produto.getAmounts() > 0) { //Loopar a Lista de recargacel_produto_valor

                                            for (Amount v_amount : v_produto.getAmount()) {
                                                gClStm.close();
                                                // The amount insert has no out parameter, since
                                                // nothing is nested under it; its value is formatted
                                                // like the limit above, so "10.00" becomes "10,00".
                                                gClStm = gConexao.prepareCall("{ call pkg_recargacel_ws.insere_recargacel_prod_valor(?, ?) }");
                                                gClStm.clearParameters();
                                                    gClStm.setString(1, v_id_recargacel_produto);
                                                    gClStm.setString(2, (v_amount.getValue().isEmpty() ?"0":v_amount.getValue().replace(".", ",")));// substitui o ponto pela virgula.
                                                gClStm.execute();
                                            }                                   
                                        }
                                }
                            }                            
                    }
                }
            } 
        }
        catch (Exception v_ex) 
        {
            // A failure at any level is printed and passed on to the caller. No rollback is issued
            // here, so rows inserted before the failure stay as they are.
            System.out.printf("Falha executaCarregaFileDownload:%s", v_ex.getMessage());
            throw new RuntimeException(v_ex);
        } 
        finally
        {
            // Errors from the final close are ignored so they cannot replace an exception already
            // thrown from the catch block.
            try { if (gClStm != null) gClStm.close(); } catch (Exception v_ex) { }
        }
    }
}
