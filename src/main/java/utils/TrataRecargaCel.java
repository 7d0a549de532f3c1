/*
 * Runs the mobile-phone top-up flow on the POS screen. An XML table is parsed into a three-level
 * menu of operator, region/product and amount, with each entry numbered from 1 within its parent.
 * RecargaCelular is a state machine keyed on gPos.g_estado. Each call handles one state, reads the
 * key or text held by the POS, and sets the next state; some states call it again at once so the
 * next state runs without waiting for input. Selections are kept as typed digit strings and
 * resolved into descriptions and codes only at the confirmation screen; the card query and the
 * sale run later on the AWT event queue.
 */
package utils;

import beans.Amount;
import beans.Category;
import beans.Product;
import beans.ProductFile;
import beans.ResponseXml;

import gui.POS;

import java.awt.EventQueue;
import java.util.ArrayList;

import javax.swing.JOptionPane;

import teltadex.DadosConstantes;

import xml.GeraObjetoXmlFactory;

/**
 * All selections, typed keys and phone numbers live in instance fields between calls, so the same
 * instance has to serve every call of one top-up for its POS.
 */
public class TrataRecargaCel {

    /**
     * Product file taken from the last parsed table; it is reassigned on every menu rebuild.
     */
    private ProductFile v_ProductFile = null;

    /**
     * The three gOpcao*Sel fields hold the 1-based positions as typed, zero padding included (for
     * example "02"). gDigitolistastr gathers the keys of the list on screen. gNroCelular1 is the
     * phone number and gNroCelular2 its confirmation, both with spaces and dashes removed.
     */
    private String gOpcaoOperadoraSel,
            gOpcaoRegiaoSel,
            gOpcaoValorSel,
            gDigitolistastr,
            gNroCelular1,
            gNroCelular2;

    /**
     * Chooses which level of the menu tree MontaListaTela and VerificaLista work on.
     */
    public enum TipoMenuRecargaCel {
        eOperadora, eRegiao, eValor
    }

    /**
     * Stays null until criaTabRecarga gets non-empty XML, and montaMenuRecargaCel dereferences it,
     * so the menu can only be built after a table has been parsed.
     */
    public ResponseXml gTabRecargaCel = null;
    private POS gPos;
    /**
     * gNrodigitoslistadigitados counts the keys typed for the current list and is -1 before the
     * flow starts. gNroDigitoOper is the number of keys a selection needs, computed by
     * getNroDigito from the size of that list.
     */
    private int gNrodigitoslistadigitados = -1,
            gNroDigitoOper;

    public int getNroDigitoOper() {
        return gNroDigitoOper;
    }

    /**
     * Root of the menu tree; the entry at index i always has position i + 1, which getDadosRecarga
     * and the list lookups rely on.
     */
    ArrayList<MenuOperadora> gMenuOperadora = new ArrayList<>();

    /**
     * Each new table replaces the whole menu, because montaMenuRecargaCel clears the operator list
     * before rebuilding it.
     */
    public void criaTabRecarga(String pTabRecargaCelXml) {
        // A null or empty XML (the XML transport sends no table) leaves the table and menu unchanged.
        if (pTabRecargaCelXml == null || pTabRecargaCelXml.isEmpty()) {
            return;
        }
        gTabRecargaCel = new GeraObjetoXmlFactory().getObjetoFromXmlResponseXml(pTabRecargaCelXml);
        montaMenuRecargaCel();
    }

    /**
     * The POS is shared: the state machine reads its input fields and writes its state, flags and
     * transaction data.
     */
    public TrataRecargaCel(POS pPos) {
        gPos = pPos;
        gNrodigitoslistadigitados = -1;
    }

    // Quantidade de dígitos necessária para numerar uma lista de pTam itens
    public int getNroDigito(int pTam) {
        // Zero padding in the lists uses this width, and the state machine also uses it as the key
        // count. Traces: 9 items give 1 key, 10 to 99 items give 2, and 100 items give 3.
        return pTam <= 9 ? 1 : (pTam > 99 ? 3 : 2);
    }

    /**
     * Each category becomes an operator whose id is its name. Each product becomes a region whose
     * id is its product code. Each amount becomes a value entry. Positions restart at 1 under
     * every parent, so region 1 of one operator and region 1 of another are different entries.
     */
    public void montaMenuRecargaCel() {
        v_ProductFile = gTabRecargaCel.getFileData().getProductFile();
        int vQtdadeOperadora = 0;
        // Without this clear, a second table load would append its operators after the old ones
        // and shift every position.
        gMenuOperadora.clear();
        for (Category vOperadora : v_ProductFile.getCategory()) {
            MenuOperadora vMenuCategoria = new MenuOperadora();
            vMenuCategoria.descricao = vOperadora.getName();
            vMenuCategoria.idOperadora = vOperadora.getName();
            // Pre-increment numbers operators 1, 2, 3, matching their index + 1 in gMenuOperadora.
            vMenuCategoria.posicao = ++vQtdadeOperadora;
            gMenuOperadora.add(vMenuCategoria);
            int vQtdadeRegiao = 0;
            for (Product v_Regiao : vOperadora.getProduct()) {
                MenuRegiao vMenuRegiao = new MenuRegiao();
                vMenuRegiao.descricao = v_Regiao.getName();
                vMenuRegiao.idRegiao = v_Regiao.getProductCode();
                // The region counter only grows after the amount loop, so + 1 here gives the same
                // 1-based numbering as the other levels.
                vMenuRegiao.posicao = vQtdadeRegiao + 1;
                vMenuCategoria.gMenuRegiao.add(vMenuRegiao);
                int vQtdadeValor = 0;
                for (Amount vValor : v_Regiao.getAmount()) {
                    MenuValor vMenuValor = new MenuValor();
                    // The description is the display form with a decimal comma; valor keeps the
                    // raw text from the table.
                    vMenuValor.descricao = trataFormatoValor(vValor.getValue());
                    vMenuValor.valor =  vValor.getValue();
                    vMenuValor.posicao = ++vQtdadeValor;
                    // Indexing by vQtdadeRegiao reaches the region just added, because each
                    // category starts with an empty region list and the counter equals the
                    // region's index there. The increment below must stay after this inner loop.
                    vMenuCategoria.gMenuRegiao.get(vQtdadeRegiao).gMenuValor.add(vMenuValor);
                }
                vQtdadeRegiao++;
            }
        }
    }
    
    /**
     * Swaps dots for commas and appends ",00" when no comma is left. Examples: "15.50" becomes
     * "15,50" and "20" becomes "20,00".
     */
    private String trataFormatoValor(String pValor) {
        String v_ret = pValor.replace(".", ",");
        if (v_ret.indexOf(",") == -1) {
           v_ret += ",00";
        }
        return v_ret;
    }

    String gOperadoraDescr,
            gRegiaoDescr,
            gValorDescr;
    String gOperadora,
            gRegiao, gValor;

    /**
     * Called from state 22 once all three selections are set. It turns each typed position into an
     * index by parsing and subtracting 1, for example "03" → 3 → index 2. It stores both the
     * display text and the id or raw value of each level for the confirmation screen and
     * getDadosRecargaCel.
     */
    private void getDadosRecarga() {
        MenuOperadora vMenuOperadora = gMenuOperadora.get(Integer.parseInt(gOpcaoOperadoraSel) - 1);
        gOperadoraDescr = vMenuOperadora.descricao;
        gOperadora = vMenuOperadora.idOperadora;
        MenuRegiao vMenuRegiao = vMenuOperadora.gMenuRegiao.get(Integer.parseInt(gOpcaoRegiaoSel) - 1);
        gRegiaoDescr = vMenuRegiao.descricao;
        gRegiao = vMenuRegiao.idRegiao;
        // The region is looked up again here to reach its value list; the value selection indexes
        // into the list of the chosen region only.
        MenuValor vMenuValor = vMenuOperadora.gMenuRegiao.get(Integer.parseInt(gOpcaoRegiaoSel) - 1).gMenuValor.get(Integer.parseInt(gOpcaoValorSel) - 1);
        gValorDescr = vMenuValor.descricao;
        gValor = vMenuValor.valor;
    }

    /**
     * Builds the screen text from a header and one line per entry, each line being the zero-padded
     * position, a dash and the description. It returns false when no operator exists and on any
     * exception, such as a stored selection that is out of range or not numeric.
     */
    private Boolean MontaListaTela(String pTitulo, TipoMenuRecargaCel pTpMenu) {
        if (gMenuOperadora.isEmpty()) {
            return false;
        }
        try {
            String v_lista = "Recarga Cel.->" + pTitulo;
            String vStr;
            switch (pTpMenu) {
                case eOperadora: {
                    // The doubled %% leaves a literal %, so 12 operators give the pattern "%02d"
                    // and position 3 prints as "03", the same two keys the user must type.
                    vStr = String.format("%%0%dd", getNroDigito(gMenuOperadora.size()));
                    for (int i = 0; i < gMenuOperadora.size(); i++) {
                        v_lista += "\n" + String.format(vStr, gMenuOperadora.get(i).posicao) + "-" + gMenuOperadora.get(i).descricao;
                    }
                    break;
                }
                case eRegiao: {
                    // Regions come from the operator chosen in state 1, so gOpcaoOperadoraSel must
                    // already be set.
                    ArrayList<MenuRegiao> vMenuRegiao = gMenuOperadora.get(Integer.parseInt(gOpcaoOperadoraSel) - 1).gMenuRegiao;
                    vStr = String.format("%%0%dd", getNroDigito(vMenuRegiao.size()));
                    for (int i = 0; i < vMenuRegiao.size(); i++) {
                        v_lista += "\n" + String.format(vStr, vMenuRegiao.get(i).posicao) + "-" + vMenuRegiao.get(i).descricao;
                    }
                    break;
                }
                case eValor:  {
                    ArrayList<MenuRegiao> vMenuRegiao = gMenuOperadora.get(Integer.parseInt(gOpcaoOperadoraSel) - 1).gMenuRegiao;
                    ArrayList<MenuValor> vMenuValor = vMenuRegiao.get(Integer.parseInt(gOpcaoRegiaoSel) - 1).gMenuValor;
                    vStr = String.format("%%0%dd", getNroDigito(vMenuValor.size()));
                    for (int i = 0; i < vMenuValor.size(); i++) {
                        // Value lines put a space after the dash, unlike the operator and region
                        // lines.
                        v_lista += "\n" + String.format(vStr, vMenuValor.get(i).posicao) + "- " + vMenuValor.get(i).descricao;
                    }
                    break;
                }
                default:
                    break;
            }
            gPos.EscreveLcd(v_lista);

            gPos.setCaretPosition(0);
            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }

    /**
     * Parses the typed string and compares it with the positions, so "01" and "1" both match
     * position 1. An empty string returns false, while non-numeric text throws
     * NumberFormatException because nothing here catches it.
     */
    private Boolean VerificaLista(String pPosSel, TipoMenuRecargaCel pTpMenu) {
        if (pPosSel.isEmpty()) {
            return false;
        }
        switch (pTpMenu) {
            case eOperadora: {
                for (int i = 0; i < gMenuOperadora.size(); i++) {
                    if (gMenuOperadora.get(i).posicao == Integer.parseInt(pPosSel)) {
                        return true;
                    }
                }
                break;
            }
            case eRegiao:  {
                // Regions and values are checked against the lists of the operator and region
                // already chosen, so the earlier selections must be set before these cases run.
                ArrayList<MenuRegiao> vMenuRegiao = gMenuOperadora.get(Integer.parseInt(gOpcaoOperadoraSel) - 1).gMenuRegiao;
                for (int i = 0; i < vMenuRegiao.size(); i++) {
                    if (vMenuRegiao.get(i).posicao == Integer.parseInt(pPosSel)) {
                        return true;
                    }
                }
                break;
            }
            case eValor:  {
                ArrayList<MenuRegiao> vMenuRegiao = gMenuOperadora.get(Integer.parseInt(gOpcaoOperadoraSel) - 1).gMenuRegiao;
                ArrayList<MenuValor> vMenuValor = vMenuRegiao.get(Integer.parseInt(gOpcaoRegiaoSel) - 1).gMenuValor;
                for (int i = 0; i < vMenuValor.size(); i++) {
                    if (vMenuValor.get(i).posicao == Integer.parseInt(pPosSel)) {
                        return true;
                    }
                }
                break;
            }
            default:
                break;
        }
        return false;
    }

    // Máquina de estados da recarga, conduzida por gPos.g_estado
    public void RecargaCelular() {
        // Stays empty in every state except 22, so the CVC prompts in states 19 and 21 add nothing
        // between the card type and "->CVC".
        String v_str = "";
        // A state that ends with break and no recursive call waits for the next call, which then
        // reads the new input. States that set g_estado and call RecargaCelular move on at once.
        switch (gPos.g_estado) {
            case 0:
                // When the list cannot be shown, the warning is displayed and the financial menu
                // comes back.
                if (!MontaListaTela("Selecione o operadora:\n", TipoMenuRecargaCel.eOperadora)) {
                    JOptionPane.showMessageDialog(gPos, "Tabela operadora não carregada !", "Recarga Celular", JOptionPane.WARNING_MESSAGE);
                    gPos.MenuOperacoesFinanceiras();
                    break;
                }
                // From here each call in state 1 adds one key, starting from an empty string and a
                // zero count.
                gPos.g_estado = 1;
                gNrodigitoslistadigitados = 0;
                gDigitolistastr = "";
                gNroDigitoOper = getNroDigito(gMenuOperadora.size());
                // Transaction data is reset and the top-up flag set only here, at the start of a
                // new top-up.
                gPos.iniDadosTransacao();
                gPos.setBotoesAll("RecargaCelular", "RecargaCelular");
                gPos.gIsRecargaCelular = true;
                gPos.SetTipoEntradaSenha(false);
                break;
            case 1:
                // One key per call is appended from BtAtual; nothing is checked until the full
                // count is reached.
                gDigitolistastr += gPos.BtAtual;
                // With 12 operators gNroDigitoOper is 2, so the first key only waits and the
                // second key triggers the check.
                if (++gNrodigitoslistadigitados == gNroDigitoOper) {
                    if (!VerificaLista(gDigitolistastr, TipoMenuRecargaCel.eOperadora)) {
                        JOptionPane.showMessageDialog(gPos, "Operadora inválida !", "Recarga Celular", JOptionPane.WARNING_MESSAGE);
                        gPos.EscreveLcd("");
                        // An invalid choice returns to state 0, which redraws the operator list
                        // and resets the typed keys.
                        gPos.g_estado = 0;
                    } else {
                        gPos.setTipoEntrada(POS.TipoFromatacao.eAlphaNumerico);
                        gPos.EscreveLcd("");
                        gPos.g_estado = 2;
                        gOpcaoOperadoraSel = gDigitolistastr;
                    }
                    // The recursive call runs state 0 or state 2 at once, redrawing the list or
                    // showing the region list.
                    RecargaCelular();
                }
                break;
            case 2: {
                if (!MontaListaTela("Selecione a região/\nproduto:\n", TipoMenuRecargaCel.eRegiao)) {
                    JOptionPane.showMessageDialog(gPos, "Tabela de região não carregada !", "Recarga Celular", JOptionPane.WARNING_MESSAGE);
                    gPos.MenuOperacoesFinanceiras();
                }
                gPos.g_estado = 3;
                gNrodigitoslistadigitados = 0;
                gDigitolistastr = "";
                // The key count for regions comes from the region list of the chosen operator, not
                // from the operator count.
                ArrayList<MenuRegiao> vMenuRegiao = gMenuOperadora.get(Integer.parseInt(gOpcaoOperadoraSel) - 1).gMenuRegiao;
                gNroDigitoOper = getNroDigito(vMenuRegiao.size());
                gPos.setBotoesAll("RecargaCelular", "RecargaCelular");
                break;
            }
            case 3:
                // Same key gathering as state 1, applied to the region list; an invalid region
                // goes back to state 2.
                gDigitolistastr += gPos.BtAtual;
                if (++gNrodigitoslistadigitados == gNroDigitoOper) {
                    if (!VerificaLista(gDigitolistastr, TipoMenuRecargaCel.eRegiao)) {
                        JOptionPane.showMessageDialog(gPos, "Região inválida !", "Recarga Celular", JOptionPane.WARNING_MESSAGE);
                        gPos.EscreveLcd("");
                        gPos.g_estado = 2;
                    } else {
                        gPos.setTipoEntrada(POS.TipoFromatacao.eAlphaNumerico);
                        gPos.EscreveLcd("");
                        gPos.g_estado = 4;
                        gOpcaoRegiaoSel = gDigitolistastr;
                    }
                    RecargaCelular();
                }
                break;
            case 4:
                // The entry is cleared both before and after the input type changes.
                gPos.entradaLimpa();
                gPos.setTipoEntrada(POS.TipoFromatacao.eNroCeluar);
                gPos.EscreveLcd("Recarga Celular\nDigite o número do celular:\nFormato: DD NNNNN-NNNN");
                gPos.setBotoesAll("Lcd", "RecargaCelular");
                gPos.entradaLimpa();
                // Marks the entry as a phone number for the POS before state 5 reads it.
                gPos.gIsNroCelular = true;
                gPos.g_estado = 5;
                break;
            case 5:
                // A number is asked for again only when both NumeroCartao and the entry are empty;
                // Redireciona then brings the flow back to state 4.
                if (gPos.NumeroCartao.isEmpty() && gPos.entradaIsEmpty()) {
                    gPos.EscreveLcd("Recarga Celular\nNenhum número foi digitado");
                    gPos.Redireciona("RecargaCelular", DadosConstantes.TAM_MOSTRAR_MSG);
                    gPos.g_estado = 4;
                    break;
                } else {
                    // Spaces and dashes are removed, so "11 98765-4321" becomes "11987654321", 11
                    // digits, which verNroCelular accepts.
                    gNroCelular1 = gPos.getTextEntrada().replace(" ", "").replace("-", "");
                    if (!verNroCelular(gNroCelular1)) {
                        gPos.EscreveLcd("Recarga Celular\nNúmero digitado inválido");
                        gPos.Redireciona("RecargaCelular", DadosConstantes.TAM_MOSTRAR_MSG);
                        gNroCelular1 = "";
                        gPos.g_estado = 4;
                        break;
                    }
                    gPos.entradaLimpa();
                    gPos.setFocusEntrada();
                    gPos.setBotoesAll("Lcd", "RecargaCelular");
                }
                gPos.g_estado = 6;
                // Chains straight into state 6 to show the confirmation prompt.
                RecargaCelular();
                break;
           case 6:
                gPos.EscreveLcd("Recarga Celular\nConfirme o número do celular:\nFormato: DD NNNNN-NNNN\n");
                gPos.setBotoesAll("Lcd", "RecargaCelular");
                gPos.entradaLimpa();
                gPos.g_estado = 7;
                break;
            case 7:
                // Same checks as state 5 for the second entry. Its result goes into gNroCelular2
                // and gNroCelular1 is kept.
                if (gPos.NumeroCartao.isEmpty() && gPos.entradaIsEmpty()) {
                    gPos.EscreveLcd("Recarga Celular\nNenhum número foi digitado");
                    gPos.Redireciona("RecargaCelular", DadosConstantes.TAM_MOSTRAR_MSG);
                    gPos.g_estado = 6;
                    break;
                } else {
                    gNroCelular2 = gPos.getTextEntrada().replace(" ", "").replace("-", "");
                    if (!verNroCelular(gNroCelular2)) {
                        gPos.EscreveLcd("Recarga Celular\nNúmero digitado inválido");
                        gPos.Redireciona("RecargaCelular", DadosConstantes.TAM_MOSTRAR_MSG);
                        gPos.g_estado = 6;
                        gNroCelular2 = "";
                        break;
                    }
                    // On a mismatch the flow returns to state 4, so both numbers have to be typed
                    // again.
                    if (gNroCelular1.equals(gNroCelular2)) {
                        gPos.entradaLimpa();
                        gPos.setBotoesAll("Lcd", "RecargaCelular");
                    } else {
                        gPos.EscreveLcd("Recarga Celular\nNumeros não conferem");
                        gPos.Redireciona("RecargaCelular", DadosConstantes.TAM_MOSTRAR_MSG);
                        gPos.g_estado = 4;
                        break;
                    }
                }
                gPos.g_estado = 8;
                RecargaCelular();
                break;
            case 8: {
                // The value list belongs to the operator and region chosen in states 1 and 3.
                if (!MontaListaTela("Selecione o valor:\n", TipoMenuRecargaCel.eValor)) {
                    JOptionPane.showMessageDialog(gPos, "Tabela de valor não carregada !", "Recarga Celular", JOptionPane.WARNING_MESSAGE);
                    gPos.MenuOperacoesFinanceiras();
                }
                gPos.g_estado = 9;
                gNrodigitoslistadigitados = 0;
                gDigitolistastr = "";
                ArrayList<MenuRegiao> vMenuRegiao = gMenuOperadora.get(Integer.parseInt(gOpcaoOperadoraSel) - 1).gMenuRegiao;
                ArrayList<MenuValor> vMenuValor = vMenuRegiao.get(Integer.parseInt(gOpcaoRegiaoSel) - 1).gMenuValor;
                // The key count for values comes from the size of the chosen region's value list.
                gNroDigitoOper = getNroDigito(vMenuValor.size());
                gPos.setBotoesAll("RecargaCelular", "RecargaCelular");
                break;
            }
            case 9:
                // Same key gathering for the value list; an invalid value goes back to state 8 to
                // redraw it.
                gDigitolistastr += gPos.BtAtual;
                if (++gNrodigitoslistadigitados == gNroDigitoOper) {
                    if (!VerificaLista(gDigitolistastr, TipoMenuRecargaCel.eValor)) {
                        JOptionPane.showMessageDialog(gPos, "Valor inválido !", "Recarga Celular", JOptionPane.WARNING_MESSAGE);
                        gPos.EscreveLcd("");
                        gPos.g_estado = 8;
                    } else {
                        gPos.setTipoEntrada(POS.TipoFromatacao.eAlphaNumerico);
                        gPos.EscreveLcd("");
                        gPos.g_estado = 10;
                        gOpcaoValorSel = gDigitolistastr;
                        gPos.setBotoesAll("Lcd", "RecargaCelular");
                    }
                    RecargaCelular();
                }
                break;
            case 10:
                gPos.SetTipoEntradaSenha(false);
                gPos.EscreveLcd("Recarga Celular\nDigite o número do cartão:");
                gPos.setBotoesAll("Lcd", "RecargaCelular");
                gPos.g_estado = 11;
                // Tells the POS that the next input is the card number, before state 11 reads it.
                gPos.gIsCartao = true;
                break;
            case 11:
                // When neither NumeroCartao nor the entry has content, the card prompt is shown
                // again through state 10.
                if (gPos.NumeroCartao.isEmpty() && gPos.entradaIsEmpty()) {
                    gPos.EscreveLcd("Recarga Celular\nNenhum cartão foi digitado");
                    gPos.Redireciona("RecargaCelular", DadosConstantes.TAM_MOSTRAR_MSG);
                    gPos.g_estado = 10;
                    break;
                } else {
                    gPos.gIsCartao = false;
                    // A typed card number replaces NumeroCartao, which the confirmation screen and
                    // later steps read.
                    if (!gPos.entradaIsEmpty()) gPos.NumeroCartao = gPos.getTextEntrada();
                    gPos.entradaLimpa();
                    gPos.setFocusEntrada();
                    gPos.setBotoesAll("Lcd", "RecargaCelular");
                }
                gPos.g_estado = 12;
                // The query kind is set before the query is scheduled so the POS can tell it
                // belongs to a top-up.
                gPos.g_tipoconsutacartao = TipoConsutaCartao.eRecargaCelular;

                gPos.EscreveLcd("Conectando, aguarde...");
                gPos.g_tpcartao = "";
                // invokeLater queues the card query, so this call returns first, right after the
                // "Conectando" text. The state is already 12, so the next call to RecargaCelular
                // continues after the query.
                EventQueue.invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        gPos.ExecConsInfoCartao();
                    }
                });
                return;
            case 12:
                // Multi-product cards go through the product list in states 13 and 14. Other cards
                // reset the POS list counters and go straight to state 15.
                if (gPos.isMultiProduto()) {
                    gPos.g_estado = 13;
                } else {
                    gPos.g_estado = 15;
                    gPos.g_nrodigitoslistadigitados = -1;
                    gPos.g_digitolistastr = "";
                    gPos.g_nrodigitosmenulista = 0;
                }
                RecargaCelular();
                break;

            case 13:
                // Uses the POS's own list and check for multi-product, not this class's
                // three-level menu.
                if (!gPos.MontaListaTela("Recarga celular->Produto\nSelecione o produto:\n", TipoLista.eMultiProduto)) {
                    JOptionPane.showMessageDialog(gPos, "Tabela multiproduto não carregada !", "Recarga celular", JOptionPane.WARNING_MESSAGE);
                    gPos.MenuOperacoesFinanceiras();
                    break;
                }
                gPos.setTipoEntrada(POS.TipoFromatacao.eNumerico);
                gPos.g_estado = 14;
                gPos.g_nrodigitoslistadigitados = 0;
                gPos.g_digitolistastr = "";
                gPos.setBotoesAll("RecargaCelular", "RecargaCelular");
                break;
            case 14:
                gPos.g_digitolistastr += gPos.BtAtual;
                // The key count here is g_nrodigitosmenulista on the POS, not gNroDigitoOper.
                if (++gPos.g_nrodigitoslistadigitados == gPos.g_nrodigitosmenulista) {
                    if (!gPos.VerificaLista(gPos.g_digitolistastr, TipoLista.eMultiProduto)) {
                        JOptionPane.showMessageDialog(gPos, "Produto inválido !", "Recarga celular", JOptionPane.WARNING_MESSAGE);
                        gPos.entradaLimpa();
                        gPos.g_estado = 13;
                    } else {
                        gPos.setTipoEntrada(POS.TipoFromatacao.eAlphaNumerico);
                        gPos.entradaLimpa();
                        gPos.g_estado = 15;
                        gPos.setBotoesAll("RecargaCelular", "RecargaCelular");
                    }
                    RecargaCelular();
                }
                break;
            case 15:
                gPos.setTipoEntrada(POS.TipoFromatacao.eAlphaNumerico);
                // Valor is taken from the entry text at this point; state 22 later overwrites it
                // with the chosen amount.
                gPos.Valor = gPos.getTextEntrada();
                gPos.entradaLimpa();
                gPos.g_estado = 17;
                // When the card allows both kinds, the user picks with keys 1 or 2 in state 17.
                // Otherwise BtAtual is preset and state 17 runs at once; if both isDebito and
                // isCredito hold, "2" wins because it is set last.
                if (gPos.isCreditoDebito()) {
                    gPos.EscreveLcd("Recarga celular\n1 - Débito\n2 - Crédito");
                    gPos.setBotoesAll("RecargaCelular", "RecargaCelular");
                    break;
                } else {
                    if (gPos.isDebito()) {
                        gPos.BtAtual = "1";
                    }
                    if (gPos.isCredito()) {
                        gPos.BtAtual = "2";
                    }
                }
                RecargaCelular();
                break;
            case 17:
                // Key "1" means debit and "2" means credit. A missing password leads to state 19
                // (a CPF instead when g_venda_sem_senha is set), a missing CVC leads to state 18,
                // and otherwise the flow goes to confirmation in state 22. Any other key leaves
                // the state at 17.
                if (gPos.BtAtual.equals("1")) {
                    gPos.Debito = true;
                    if (gPos.temSenhaDebito() && gPos.Senha.isEmpty()) {
                        if (gPos.g_venda_sem_senha == true) {
                            gPos.setTipoEntrada(POS.TipoFromatacao.eCpf);
                        } else {
                            gPos.SetTipoEntradaSenha(true);
                        }
                        gPos.EscreveLcd(gPos.g_venda_sem_senha == true ? "Recarga celular->Débito->CPF\nDigite o CPF:\n" : "Recarga celular->Débito->Senha\nDigite a senha:\n");
                        gPos.setBotoesAll("Lcd", "RecargaCelular");
                        gPos.g_estado = 19;
                        break;
                    }
                    else
                    if (gPos.temCvcDebito() && gPos.g_cvc.isEmpty()) {
                        gPos.SetTipoEntradaSenha(true);
                        gPos.EscreveLcd("Recarga celular->Débito->CVC\nDigite o CVC:\n");
                        gPos.setBotoesAll("Lcd", "RecargaCelular");
                        gPos.g_estado = 18;
                        break;
                    }
                    gPos.g_estado = 22;
                    RecargaCelular();
                    break;
                }
                else
                if (gPos.BtAtual.equals("2")) {
                    gPos.Debito = false;
                    if (gPos.temSenhaCredito() && gPos.Senha.isEmpty()) {
                        if (gPos.g_venda_sem_senha == true) {
                            gPos.setTipoEntrada(POS.TipoFromatacao.eCpf);
                        } else {
                            gPos.SetTipoEntradaSenha(true);
                        }
                        gPos.EscreveLcd(gPos.g_venda_sem_senha == true ? "Recarga celular->Crédito->CPF\nDigite o CPF:\n" : "Recarga celular->Crédito->Senha\nDigite a senha:\n");
                        gPos.setBotoesAll("Lcd", "RecargaCelular");
                        gPos.g_estado = 19;
                        break;
                    }
                    else
                    if (gPos.temCvcCredito() && gPos.g_cvc.isEmpty()) {
                        gPos.SetTipoEntradaSenha(true);
                        gPos.EscreveLcd("Recarga celular->Crédito->CVC\nDigite o CVC:\n");
                        gPos.setBotoesAll("Lcd", "RecargaCelular");
                        gPos.g_estado = 18;
                        break;
                    }
                    gPos.g_estado = 22;
                    RecargaCelular();
                }
                break;
                
            // With no CVC typed, BtAtual is restored from Debito, so returning to state 17 goes
            // back into the same debit or credit branch.
            case 18:
                gPos.SetTipoEntradaSenha(false);
                if (gPos.passwordIsEmpty()) {
                    gPos.EscreveLcd("Recarga celular->" + (gPos.Debito ? "Débito" : "Crédito") + "\nNenhum CVC foi digitado");
                    gPos.BtAtual = "2";
                    if (gPos.Debito) {
                        gPos.BtAtual = "1";
                    }
                    gPos.g_estado = 17;
                    gPos.Redireciona("RecargaCelular", DadosConstantes.TAM_MOSTRAR_MSG);
                    break;
                } else {
                    // The CVC is stored on the POS and the flow chains to the confirmation screen.
                    gPos.g_cvc = gPos.getPassWord();
                }
                gPos.g_estado = 22;
                RecargaCelular();
                break;
            case 19:
                // The password field is read first. When selling without a password, the text
                // entry, holding the CPF, is used instead.
                String v_entrada = gPos.getPassWord();
                gPos.SetTipoEntradaSenha(false);
                if (gPos.g_venda_sem_senha) {
                    v_entrada = gPos.getTextEntrada();
                }
                if (v_entrada.isEmpty()) {
                    gPos.EscreveLcd("Recarga celular->" + (gPos.Debito ? "Débito" : "Crédito") + (gPos.g_venda_sem_senha == true ? "\nNenhuma CPF foi digitado" : "\nNenhuma senha foi digitada"));
                    // Same recovery as state 18: BtAtual is rebuilt from Debito so state 17 asks
                    // for the same input again.
                    gPos.BtAtual = "2";
                    if (gPos.Debito) {
                        gPos.BtAtual = "1";
                    }
                    gPos.g_estado = 17;
                    gPos.Redireciona("RecargaCelular", DadosConstantes.TAM_MOSTRAR_MSG);
                    break;
                }
                else
                if (gPos.g_venda_sem_senha) {
                    // The CPF path asks for a birth date in states 20 and 21 before any CVC
                    // prompt.
                    gPos.g_cpf = v_entrada;
                    gPos.entradaLimpa();
                    gPos.g_estado = 20;
                    RecargaCelular();
                    break;
                }
                else {
                    gPos.Senha = v_entrada;
                }
                // When the chosen kind needs no CVC, the flow goes straight to the confirmation
                // screen.
                if (!gPos.temCvc()) {
                    gPos.g_estado = 22;
                    RecargaCelular();
                    break;
                }
                gPos.EscreveLcd("Recarga celular->" + (gPos.Debito ? "Débito" : "Crédito") + v_str + "->CVC" + "\nDigite o CVC:\n");
                gPos.SetTipoEntradaSenha(true);
                gPos.passwordLimpa();
                gPos.setBotoesAll("Lcd", "RecargaCelular");
                gPos.g_estado = 18;
                break;
                
            case 20:
                // The birth date is cleared each time this prompt is shown, so a failed attempt
                // leaves nothing behind.
                gPos.g_data_nascimento = "";
                gPos.EscreveLcd("Recarga celular->" + (gPos.Debito ? "Débito" : "Crédito") + "->Data de Nascimento\nDigite a Data de Nascimento:\n");
                gPos.setBotoesAll("Lcd", "RecargaCelular");
                gPos.setTipoEntrada(POS.TipoFromatacao.eData);
                gPos.g_estado = 21;
                break;
            case 21:
                if (gPos.entradaIsEmpty()) {
                    gPos.EscreveLcd("Recarga celular->" + (gPos.Debito ? "Débito" : "Crédito") + "->Data de Nascimento\nNenhuma Data de Nasc. foi digitado\n");
                    gPos.g_estado = 20;
                    gPos.Redireciona("RecargaCelular", DadosConstantes.TAM_MOSTRAR_MSG);
                    break;
                }
                else {
                   gPos.setTipoEntrada(POS.TipoFromatacao.eNumerico);
                   gPos.g_data_nascimento = gPos.getTextEntrada();
                    // Formata.ValidaData decides whether the text is a valid date; if not, the
                    // flow shows the error and returns to state 20.
                    if (!(new Formata().ValidaData(gPos.g_data_nascimento))) {
                        gPos.EscreveLcd("Recarga celular->" + (gPos.Debito ? "Débito" : "Crédito") + "->Data de Nascimento\nData de Nascimento inválida\n");
                        gPos.g_estado = 20;
                        gPos.Redireciona("RecargaCelular", DadosConstantes.TAM_MOSTRAR_MSG);
                        break;
                    }
                    else {
                       gPos.entradaLimpa();
                       // After a valid date, the flow either goes to confirmation or asks for the
                       // CVC in state 18, the same choice state 19 makes after a password.
                       if (!gPos.temCvc()) {
                          gPos.g_estado = 22;
                             RecargaCelular();
                             break;
                       }
                       else {
                           gPos.EscreveLcd("Recarga celular->" + (gPos.Debito ? "Débito" : "Crédito") + v_str + "->CVC" + "\nDigite o CVC:\n");
                           gPos.SetTipoEntradaSenha(true);
                           gPos.setBotoesAll("Lcd", "RecargaCelular");
                           gPos.g_estado = 18;
                           break;
                       }
                    }
                }
                
            case 22:
                // All three selections are resolved here, only once every input has been
                // collected.
                getDadosRecarga();
                gPos.passwordLimpa();
                gPos.Valor = gValorDescr;
                // The credit label carries its own newline, so on credit the first line of the
                // summary is followed by an empty line.
                v_str = gPos.Debito ? "Débito" : "Crédito\n";
                // The phone number is shown through Formata.formataNroCelular, and Valor now holds
                // the description of the chosen amount, for example "20,00".
                gPos.EscreveLcd("Recarga celular->" + v_str + "\n"
                        + "Cartão: " + gPos.NumeroCartao + "\n"
                        + "Operadora: " + gOperadoraDescr + "\n"
                        + "Região: " + gRegiaoDescr + "\n"
                        + "Celular: " + Formata.formataNroCelular(gNroCelular1) + "\n\n"
                        + "Valor: " + gPos.Valor + "\n\n"
                        + "Confirma Transação ?   1 - Sim  2 - Não");
                // The menu type is set to confirmation so the next key is taken as the answer to
                // this question.
                gPos.g_tipomenu = TipoMenu.eConfirmacao;
                gPos.setBotoesAll("RecargaCelular", "RecargaCelular");
                gPos.g_estado = 23;
                break;
            case 23:
                // Only "1" confirms; any other key returns to the financial operations menu.
                if (gPos.BtAtual.equals("1")) {
                    gPos.EscreveLcd("Conectando, aguarde...");
                    if (gPos.g_primparcela_variavel.equals("0")) {
                       gPos.g_valor_primeira_parcela = "-1";
                    }
            // The sale is queued on the event queue like the card query, so this call returns
            // right after showing "Conectando".
            EventQueue.invokeLater(new Runnable() {
                @Override
                public void run() {
                   gPos.ExecVenda();
                }
            });
                    // The menu type is switched to the financial operations menu while the sale is
                    // queued.
                    gPos.g_tipomenu = TipoMenu.eMenuOperFinanceiras;
                    break;
                } 
                gPos.MenuOperacoesFinanceiras();
                break;
                
            default:
                break;
        }
    }

    /**
     * Joins the region id, the two-digit area code and the rest of the number, each followed by
     * "@". Example: region "301" and "11987654321" give "301@11@987654321@". It needs gNroCelular1
     * set with at least two characters, as it is after state 7.
     */
    public String getDadosRecargaCel() {
        return gRegiao + "@" + gNroCelular1.substring(0, 2) + "@" + gNroCelular1.substring(2, gNroCelular1.length()) + "@";
    }

    /**
     * Accepts only 10 or 11 characters that Long.parseLong can parse. For example "1187654321"
     * passes, while "11 98765" fails on length. A null argument is also rejected, because the
     * exception is caught and the result stays false.
     */
    public Boolean verNroCelular(String pNroCelular) {
        boolean vRet = false;
        try {
            vRet = pNroCelular.length() == 10 || pNroCelular.length() == 11;
            if (vRet) {
               Long.parseLong(pNroCelular);
            }
        } catch (Exception ex) {
            vRet = false;
        }
        return vRet;
    }
}
