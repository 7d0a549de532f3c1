package gui;
import java.awt.Component;
import java.awt.EventQueue;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import teltadex.DadosConstantes;
import utils.TipoConsutaCartao;
import utils.TipoLista;
import utils.TipoMenu;

/**
 * Point-of-sale terminal frame. Each operation method is a state machine keyed on g_estado: one
 * call runs one state. A state that needs no input sets the next state and calls its own method
 * again, so several states can run in one call.
 */
public class POS extends JFrame
{   
    /**
     * Input formats passed to setTipoEntrada for the entry field.
     */
    public enum TipoFromatacao {
        eAlphaNumerico, eNumerico, eValor, eData, eCpf, eNroCeluar
    }

    // <editor-fold defaultstate="collapsed" desc="Variaveis globais">
    public TipoMenu              g_tipomenu = TipoMenu.eMenuPricipal;
    /**
     * Records which operation started the card query. It is set just before ExecConsInfoCartao is
     * queued.
     */
    public TipoConsutaCartao     g_tipoconsutacartao;
    private Component            frame;
    public String                BtAtual = null;
    public int                   g_estado = 0;         // Estado da maquina de estados
    public String                NumeroCartao = "";    // Numero do cartão digitado     
    public String                g_tpartao = "";       // Tipo de cartão consultado
    public String                Senha = "";           // Senha digitada
    public String                g_cvc = "";           // CVC
    public String                Valor = "";           // Valor digitado
    public boolean               Debito = false;
    private boolean              g_recargaprepago = false;
    /**
     * Number of digits a list choice needs. It is compared with g_nrodigitoslistadigitados to tell
     * when the choice is complete.
     */
    public int                   g_nrodigitosmenulista = 0;
    public int                   g_nrodigitoslistadigitados = 0;
    public String                g_digitolistastr = "";
    public boolean               gIsCartao = false;
    JTextArea  jCupomTextArea;
    JTextField jEntrada;
    JPasswordField jPassword;
    // </editor-fold>
    
    /**************************************************************************/
    /*                         Saldo                                          */
    /**************************************************************************/
    private void Saldo(){
        String s = "";
        switch(g_estado) {
            case 0:
                SetTipoEntradaSenha(false);
                jCupomTextArea.setText("");
                EscreveLcd("Saldo"+"\n"+"Digite o número do cartão:\n");
                setBotoesAll("Lcd","Saldo");
                iniDadosTransacao();
                g_estado = 1;
                gIsCartao = true;
                break;
            case 1:
                if(jEntrada.getText().isEmpty()) {
                    EscreveLcd("Saldo"+"\n"+"Nenhum cartão foi digitado");
                    Redireciona("Saldo", DadosConstantes.TAM_MOSTRAR_MSG);
                    g_estado = 0;
                    break;    
                }
                gIsCartao = false;
                NumeroCartao = jEntrada.getText();
                jEntrada.setText("");
                Debito = false;
                // The state is set before the query is queued, so the next call to Saldo continues
                // at state 10, where product selection is decided.
                g_estado = 10;   
                EscreveLcd("Conectando, aguarde...");
                g_tipoconsutacartao = TipoConsutaCartao.eSaldo;
                g_tpartao = "";
                // The query is queued on the event thread instead of running inline. This handler
                // returns first, after the "Conectando" message has been written.
                EventQueue.invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        ExecConsInfoCartao();
                    }
                });
                break;
            case 2:
                if(BtAtual.equals("1")){
        		Debito = true;
        		// The Senha.isEmpty check keeps an accepted password from being asked again when
        		// an empty CVC sends the flow back to state 2.
        		if(temSenhaDebito() && Senha.isEmpty()) {
                            SetTipoEntradaSenha(true);
                            EscreveLcd("Saldo->Débito->Senha\nDigite sua senha:\n");
                            setBotoesAll("Lcd","Saldo");
                            g_estado = 3;
                            break;
        		}
        		else if((temCvcDebito()) && g_cvc.isEmpty()) {
                            SetTipoEntradaSenha(true);
                            EscreveLcd("Saldo->Débito->CVC\nDigite o CVC:\n");
                            setBotoesAll("Lcd","Saldo");
                            g_estado = 21;
                            break;
        		}
        		else {
                            g_estado = 4;
                            Saldo();
                            break;
        		}
                }
                else if(BtAtual.equals("2")){
        		Debito = false;
        		if(temSenhaCredito() && Senha.isEmpty()) {
			    SetTipoEntradaSenha(true);
                            EscreveLcd("Saldo->Crédito->Senha\nDigite sua senha:\n");
                            setBotoesAll("Lcd","Saldo");
			    g_estado = 3;
                            break;
        		}
        		else if(temCvcCredito()) {
			    SetTipoEntradaSenha(true);
                            EscreveLcd("Saldo->Crédito->CVC\nDigite o CVC:\n");
                            setBotoesAll("Lcd","Saldo");
			    g_estado = 21;
                            break;
        		}
        		else {
                            g_estado = 4;
                            Saldo();
        		}
                }
                break;
            case 3:
                SetTipoEntradaSenha(false);
                if(jPassword.getText().isEmpty()) {
                    EscreveLcd("Saldo->Nenhuma senha foi digitada");
                    // BtAtual is restored from Debito so that state 2 takes the same debit/credit
                    // branch again and asks for the password once more, without showing the
                    // debit/credit menu.
                    BtAtual = "2";
                    if(Debito) BtAtual = "1";
                    g_estado = 2;
                    Redireciona("Saldo", DadosConstantes.TAM_MOSTRAR_MSG);
                    break;
                }
                Senha = jPassword.getText();
        	if(temCvcDebito() || temCvcCredito()) {
                    EscreveLcd("Saldo->"+(Debito ? "Débito":"Crédito")+s+"->CVC" +"\n"+ "Digite o CVC:\n" );
                    SetTipoEntradaSenha(true);
                    jPassword.setText("");
                    setBotoesAll("Lcd","Saldo");
	            g_estado = 21;
                    break;
        	}
        	else {
                    g_estado = 4;
                    Saldo();
                }
                break;
            case 4:
                if (VerificaDados()) {
                    try {
                        if (VerificaDesfazimento()) {
                            EscreveLcd("Conectando, aguarde...");
                            EventQueue.invokeLater(new Runnable() {
                                @Override
                                public void run() {
                                    ExecSaldo();
                                }
                            });
                        }
                    } catch (Exception ex) {}
                } else 
                    Redireciona("MenuConsulta", DadosConstantes.TMP_MSG_ERRO);
                // The consult menu is selected whether or not the balance query was queued.
                g_tipomenu = TipoMenu.eMenuConsulta;
                break;
            // State 10 is a pass-through. It goes to product selection (11) when the card is
            // multi-product, otherwise straight to the debit/credit step (13).
            case 10:
                g_estado = 13;
                if(isMultiProduto()) {
                    g_estado = 11;
                }
                Saldo();
                break;
            case 11:
        	if(MontaListaTela("Saldo->Produto\nSelecione o produto:\n",TipoLista.eMultiProduto) == false) {
                    JOptionPane.showMessageDialog(frame, "Tabela multiproduto não carregada !", "Saldo",2);
                    MenuOperacoesFinanceiras();
        	}
            	setTipoEntrada(TipoFromatacao.eNumerico);
                g_estado = 12;
                g_nrodigitoslistadigitados = 0;
                g_digitolistastr = "";
                setBotoesAll("Saldo","Saldo");
                break;
            case 12:
        	g_digitolistastr = g_digitolistastr + BtAtual;
            g_nrodigitoslistadigitados++;
            // This uses == rather than >=, so the counter must start at zero. State 11 resets it,
            // so a rejected choice starts a fresh entry.
            if(g_nrodigitoslistadigitados == g_nrodigitosmenulista) {
		if(VerificaLista(g_digitolistastr,TipoLista.eMultiProduto) == false) {
                    JOptionPane.showMessageDialog(frame, "Produto inválido !", "Saldo",2);
                    jEntrada.setText("");
                    g_estado = 11;
		}
                else {
                    setTipoEntrada(TipoFromatacao.eAlphaNumerico);
            	    jEntrada.setText("");
            	    g_estado = 13;
                    setBotoesAll("Lcd","Saldo");
            	}
                Saldo();
        	
            }
            break;
            case 13:
        	// The state is set to 2 first, so the menu key and the automatic choice below are both
        	// handled by state 2.
        	g_estado = 2;
        	if(isCreditoDebito()) {
                    EscreveLcd("Saldo" + "\n" + 
                                       "1 - Débito" + "\n" + 
                                       "2 - Crédito");
                    setBotoesAll("Saldo","Saldo");
                    break;
        	}
        	else {
                    // If both isDebito and isCredito are true, the credit assignment comes last
                    // and wins.
                    if(isDebito()) BtAtual = "1";
                    if(isCredito()) BtAtual = "2";
                    Saldo();
        	}
                break;
            case 21:
        	SetTipoEntradaSenha(false);
                if(jPassword.getText().isEmpty()) {
                    EscreveLcd("Saldo"+"\n"+"Nenhum CVC foi digitado");
                    // As with an empty password, BtAtual is rebuilt from Debito so that state 2
                    // repeats the branch the user chose.
                    BtAtual = "2";
                    if(Debito) BtAtual = "1";
                    g_estado = 2;
                    Redireciona("Saldo", DadosConstantes.TAM_MOSTRAR_MSG);
                    break;
                }
                g_cvc = jPassword.getText();
                g_estado = 4;
                Saldo();
                break;
            default: 
                break;
        }
    }
    
    /**************************************************************************/
    /*                   Recarga de Produto Pre-Pago                          */
    /**************************************************************************/
    private void RecargaPrePago() {
        switch(g_estado) {
            case 0:
        	SetTipoEntradaSenha(false);
                jCupomTextArea.setText("");
                EscreveLcd("Regarga de Produto Pré-Pago"+"\n"+"Digite o número do cartão:\n");
                setBotoesAll("Lcd","RecargaProdutoPrePago");
        	iniDadosTransacao();
                g_estado = 1;
                gIsCartao = true;
        	break;
            case 1:
                if(jEntrada.getText().isEmpty()) {
                    EscreveLcd("Regarga de Produto Pré-Pago"+"\n"+"Nenhum cartão foi digitado");
                    Redireciona("RecargaProdutoPrePago", DadosConstantes.TAM_MOSTRAR_MSG);
                    g_estado = 0;
                    break;    
                }
                gIsCartao = false;
                NumeroCartao = jEntrada.getText();
                jEntrada.setText("");
                Debito = false;
                // Unlike Saldo, recharge has no state 10. State 2 itself decides between product
                // selection (3) and value entry (5).
                g_estado = 2;
                EscreveLcd("Conectando, aguarde...");
                g_tipoconsutacartao = TipoConsutaCartao.eRecargaPrePago;
                g_tpartao = "D";
                EventQueue.invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        ExecConsInfoCartao();
                    }
                });
                break;
            case 2:
                g_estado = 5;
                if(isMultiProduto()) {
                    g_estado = 3;
                }
                RecargaPrePago();
                break;
            case 3:
        	if(MontaListaTela("Saldo->Produto\nSelecione o produto:\n",TipoLista.eMultiProduto) == false) {
                    JOptionPane.showMessageDialog(frame, "Tabela multiproduto não carregada !", "RecargaProdutoPrePago",2);
                    MenuOperacoesFinanceiras();
        	}
            	setTipoEntrada(TipoFromatacao.eNumerico);
                g_estado = 4;
                g_nrodigitoslistadigitados = 0;
                g_digitolistastr = "";
                setBotoesAll("RecargaProdutoPrePago","RecargaProdutoPrePago");
                break;
            case 4:
        	// Same digit accumulation as Saldo state 12. The choice is checked only once
        	// g_nrodigitosmenulista digits have been pressed.
        	g_digitolistastr = g_digitolistastr + BtAtual;
            	g_nrodigitoslistadigitados++;
            	if(g_nrodigitoslistadigitados == g_nrodigitosmenulista) {
                    if(VerificaLista(g_digitolistastr,TipoLista.eMultiProduto) == false) {
                        JOptionPane.showMessageDialog(frame, "Produto inválido !", "RecargaProdutoPrePago",2);
                        jEntrada.setText("");
                        g_estado = 3;
                    }
            	    else {
                        setTipoEntrada(TipoFromatacao.eAlphaNumerico);
                        jEntrada.setText("");
                        g_estado = 5;
                        setBotoesAll("Lcd","RecargaProdutoPrePago");
                    }
                    // The method is re-entered on both outcomes: state 3 redraws the product list
                    // and state 5 asks for the value.
                    RecargaPrePago();	
                }
                break;
            case 5:
        	SetTipoEntradaSenha(false);
        	setTipoEntrada(TipoFromatacao.eValor);
                EscreveLcd("Regarga de Produto Pré-Pago"+"\n"+"Valor:\n");
                setBotoesAll("Lcd","RecargaProdutoPrePago");
		g_estado = 6;
                break;
            case 6:
        	if((Valor.isEmpty()) && (jEntrada.getText().isEmpty())) {
                    EscreveLcd("Regarga de Produto Pré-Pago"+"\n"+"Nenhum valor foi digitado");
                    Redireciona("RecargaProdutoPrePago", DadosConstantes.TAM_MOSTRAR_MSG);
                    g_estado = 5;
                    break;    
                }
		// The entry format goes back to alphanumeric before the value is copied, so later screens
		// do not inherit value formatting.
		setTipoEntrada(TipoFromatacao.eAlphaNumerico);
		Valor = jEntrada.getText();
		g_estado = 7;
                EscreveLcd("Regarga de Produto Pré-Pago"+"\n"+"\n" +
                                "Cartão: " + NumeroCartao + "\n" +
                                "Valor: " + Valor + "\n" +
                                "Deseja efetuar a Recarga?" + "\n" +
                                "1 - Sim " + "\n" +
                                "2 - Não");
                // The confirmation menu makes the next key answer the yes/no question handled in
                // state 7.
                g_tipomenu = TipoMenu.eConfirmacao;
                setBotoesAll("RecargaProdutoPrePago","RecargaProdutoPrePago");
                break;
            case 7:
                // "1" goes through the same data and pending-reversal checks as the balance query
                // before the recharge is queued. "2" cancels back to the financial operations
                // menu.
                if(BtAtual.equals("1")) {
                    if (VerificaDados()) {
                        try {
                            if (VerificaDesfazimento()) {
                                EscreveLcd("Conectando, aguarde...");
                                EventQueue.invokeLater(new Runnable() {
                                    @Override
                                    public void run() {
                                        ExecRecargaPrePago();
                                    }
                                });
                            }
                        } catch (Exception ex) {}
                    }
                    break;
                }
                else if(BtAtual.equals("2")) {
                    // g_recargaprepago is cleared only on this cancel path.
                    g_tipomenu = TipoMenu.eMenuOperFinanceiras;
                    g_recargaprepago = false;
                    MenuOperacoesFinanceiras();
                }
                break;
        }
    }

    /**************************************************************************/
    /*		Antecipacao de Recebiveis                                         */
    /**************************************************************************/
    private void AntecipacaoRecebiveis () {
	// State 0 does not change g_estado. State 1 expects BtAtual "1" to confirm the advance or "2"
	// to return to the financial operations menu.
	switch(g_estado) {
            case 0:
                SetTipoEntradaSenha(false);
                jCupomTextArea.setText("");
        	setBotoesAll("AntecipacaoRecebiveis","AntecipacaoRecebiveis");
                EscreveLcd("Conectando, aguarde...");
                EventQueue.invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        ExecGetAntecipacaoRecebiveis();
                    }
                });
        	break;
            case 1:
        	if(BtAtual.equals("1")) {
                    EscreveLcd("Conectando, aguarde...");
                    EventQueue.invokeLater(new Runnable() {
                        @Override
                        public void run() {
                            ExecAntecipacaoRecebiveis();
                        }
                    });
                    // The menu is switched right after the advance is queued, before it runs.
                    g_tipomenu = TipoMenu.eMenuOperFinanceiras;
                    break;
        	}
            else  if(BtAtual.equals("2")) {
                MenuOperacoesFinanceiras();
        	}
		break;
            default:
                break;
	}
    }
}
