package gui;
import java.awt.Component;
import java.awt.EventQueue;
import java.util.ArrayList;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import teltadex.ConsultaWS;
import teltadex.DadosConstantes;
import teltadex.ExceptionsWS;
import utils.Formata;
import utils.TipoConsutaCartao;
import utils.TipoLista;
import utils.TipoMenu;

/**
 * This frame runs each operation as a step machine keyed by g_estado: each call handles the
 * current step and sets g_estado for the next call, so the value must hold the step to run next
 * when a method returns.
 */
public class POS extends JFrame {

//Definicoes de tipo de formatacao
  public static enum TipoFromatacao 
  {eAlphaNumerico, eNumerico, eValor, eData, eCpf, eNroCeluar} 

//Definicoes globais
  public TipoMenu g_tipomenu = TipoMenu.eMenuPricipal;
  /**
   * Set just before a card lookup is queued, so the lookup can tell which flow asked for it.
   */
  public TipoConsutaCartao g_tipoconsutacartao; //Usado para saber de ojnde veio a consulta de cartao

  //lista para armazenar os tipos de menu.
  ArrayList<DadosListaMenu> g_listamenutpdivida = new ArrayList<>();

  // Variaveis globaia da classe
  private Component frame;
  private ConsultaWS Consulta;
  public String BtAtual = null;
  /**
   * Zero starts a flow; both flows share this field, so switching flows means setting it back to
   * 0.
   */
  public int g_estado = 0;
  public String NumeroCartao = "";
  public String g_tpartao = "";
  public String Senha = "";
  public String g_cvc = "";
  public String Valor = "";
  public String Parcelas = "";
  public String ParcelasQuem = "";
  public String g_tpdividadescr = "";
  public String g_codbarras = "";
  public String g_datavecimento = "";
  public boolean Debito = false;
  public boolean g_silmulasaque = false;
  /**
   * Used for list selection: a choice is checked only after this many digits have been typed.
   */
  public int g_nrodigitosmenulista = 0;
  public int g_nrodigitoslistadigitados = 0;
  public String g_digitolistastr = "";
  public boolean gIsCartao = false;

//variaveis do Swing
  JTextArea jCupomTextArea;
  JTextField jEntrada;
  JPasswordField jPassword;

  private void OperacoesSaque() {

    switch (g_estado) {
      case 0:
        SetTipoEntradaSenha(false);
        jCupomTextArea.setText("");
        EscreveLcd(getMsgSaque() + "\nDigite o número do cartão:\n");
        setBotoesAll("Lcd", getTipoSaque());
        iniDadosTransacao();
        g_estado = 1;
        gIsCartao = true;
        break;
      case 1://Verificando se foi digitado um cartao
        // Proceeds if either the stored number or the field has text; the field text then replaces
        // the stored number.
        if (this.NumeroCartao.isEmpty() && jEntrada.getText().isEmpty()) {
          EscreveLcd(getMsgSaque() + "\nNenhum cartão foi digitado");
          Redireciona(getTipoSaque(), DadosConstantes.TAM_MOSTRAR_MSG);
          g_estado = 0;
        } else {
          
          gIsCartao = false;
          
          setTipoEntrada(TipoFromatacao.eValor);
          this.NumeroCartao = this.jEntrada.getText();
          jEntrada.setText("");
          this.jEntrada.requestFocus();
          setBotoesAll("Lcd", getTipoSaque());
          
          // The state moves to 11 before the lookup is queued, so the next step asks for the
          // amount.
          g_estado = 11;
          EscreveLcd("Conectando, aguarde...");
          g_tipoconsutacartao = TipoConsutaCartao.eOperacoesSaque;
          this.g_tpartao = "";
          // invokeLater returns at once and runs the lookup after the pending events, so the
          // "Conectando" text can be painted before the blocking call starts.
          EventQueue.invokeLater(new Runnable() {
            @Override
            public void run() {
              ExecConsInfoCartao();
            }
          });
        }
        break;
      case 2://Valor
        if (this.Valor.isEmpty() && jEntrada.getText().isEmpty()) {
          EscreveLcd(getMsgSaque() + "\nNenhum valor foi digitado");
          Redireciona(getTipoSaque(), DadosConstantes.TAM_MOSTRAR_MSG);
          g_estado = 1;
        } else {
          setTipoEntrada(TipoFromatacao.eAlphaNumerico);
          this.Valor = this.jEntrada.getText();
          jEntrada.setText("");

          // The state is set before the call so that any step the call runs already sees state 3.
          g_estado = 3;
          if (this.g_silmulasaque) {
            SimulacaoSaque();
          } else {
            Saque();
          }

        }
        break;
      case 3://Debito
        // Password comes before CVC; each is asked only when the card needs it and no value has
        // been captured yet, otherwise the flow jumps to installments.
        Debito = false;

        if (temSenhaCredito() && this.Senha.isEmpty()) {
          SetTipoEntradaSenha(true);
          EscreveLcd(getMsgSaque() + "->Senha" + "\nDigite a senha:\n");
          setBotoesAll("Lcd", getTipoSaque());
          g_estado = 4;
        } else if (temCvcCredito() && this.g_cvc.isEmpty()) {
          SetTipoEntradaSenha(true);
          EscreveLcd(getMsgSaque() + "->CVC" + "\nDigite o CVC:\n");
          setBotoesAll("Lcd", getTipoSaque());
          g_estado = 31;
        } else {
          g_estado = 6;
          if (this.g_silmulasaque) {
            SimulacaoSaque();
          } else {
            Saque();
          }
        }

        break;
      case 4: //Senha
        SetTipoEntradaSenha(false);
        if (jPassword.getText().isEmpty()) {
          EscreveLcd("Regarga de Produto Pré-Pago->Nenhuma senha foi digitada");
          // Debito was just cleared in state 3, so this flow always leaves "2" here.
          BtAtual = "2";
          if (Debito) {
            BtAtual = "1";
          }
          g_estado = 3;
          Redireciona(getTipoSaque(), DadosConstantes.TAM_MOSTRAR_MSG);
        } else {
          this.Senha = jPassword.getText();

          if (temCvcCredito()) {
            SetTipoEntradaSenha(true);
            EscreveLcd(getMsgSaque() + "->CVC" + "\nDigite o CVC:\n");
            jPassword.setText("");
            setBotoesAll("Lcd", getTipoSaque());
            g_estado = 31;
          } else {
            g_estado = 6;
            if (this.g_silmulasaque) {
              SimulacaoSaque();
            } else {
              Saque();
            }
          }

        }
        break;
      case 31: //CVC
        SetTipoEntradaSenha(false);
        if (jPassword.getText().isEmpty()) {
          EscreveLcd(getMsgSaque() + "\nNenhum CVC foi digitado");
          BtAtual = "2";

          g_estado = 3;
          Redireciona(getTipoSaque(), DadosConstantes.TAM_MOSTRAR_MSG);
        } else {
          this.g_cvc = jPassword.getText();
          g_estado = 6;
          if (this.g_silmulasaque) {
            SimulacaoSaque();
          } else {
            Saque();
          }
        }
        break;
      case 6://Nro. de Parcelas
        jPassword.setText("");
        // Defaults are set before the prompt; state 7 replaces Parcelas with the typed value.
        ParcelasQuem = "2";
        Parcelas = "1";
        setTipoEntrada(TipoFromatacao.eNumerico);
        EscreveLcd(getMsgSaque() + "->Parcelas" + "\nDigite o número de parcelas:");
        setBotoesAll("Lcd", getTipoSaque());
        g_estado = 7;
        break;
      case 7://Validando numero de parcelas
        if (this.jEntrada.getText().isEmpty()) {
          EscreveLcd(getMsgSaque() + "->Parcelas" + "\n" + "Nenhum número de parcelas foi digitado");
          g_estado = 6;
          Redireciona(getTipoSaque(), DadosConstantes.TAM_MOSTRAR_MSG);

        } else {
          this.Parcelas = jEntrada.getText();
          setTipoEntrada(TipoFromatacao.eAlphaNumerico);
          jEntrada.setText("");
          EscreveLcd(getMsgSaque() + "->Parcelado\n"
                  + "Cartão: " + NumeroCartao + "\n"
                  + "Valor: " + Valor + "\n"
                  + "Nº parcelas: " + Parcelas + "\n"
                  + "Confirma transação?\n"
                  + "1 - Sim " + "\n"
                  + "2 - Não");
          g_tipomenu = TipoMenu.eConfirmacao;
          setBotoesAll(getTipoSaque(), getTipoSaque());
          g_estado = 8;
        }
        break;
      case 8:
        // BtAtual must be non-null here; any value other than "1" or "2" leaves the state at 8 and
        // waits for another press.
        if (BtAtual.equals("1")) {
          EscreveLcd("Conectando, aguarde...");

          EventQueue.invokeLater(new Runnable() {

            @Override
            public void run() {
              ExecOperacoesSaque();
            }
          });

          // Set right after queuing, before the transaction has run, because invokeLater does not
          // wait.
          g_tipomenu = g_silmulasaque ? TipoMenu.eMenuConsulta : TipoMenu.eMenuOperFinanceiras;
        } else if (BtAtual.equals("2")) {
          if (this.g_silmulasaque) {
            MenuConsulta();
          } else {
            MenuOperacoesFinanceiras();
          }
        }
        break;
      //Auxiliares
      case 11: //Solicita o valor apos a consulta do cartao
        SetTipoEntradaSenha(false);
        EscreveLcd(getMsgSaque() + "\nValor:\n");
        setBotoesAll("Lcd", getTipoSaque());
        g_estado = 2;

        break;
    }

  }

  /**
   * Runs on the event thread after the confirmation screen; the call blocks the UI until it
   * returns.
   */
  private void ExecOperacoesSaque() {
    // Fifteen slots; messages are read and written by DadosConstantes indexes such as MSG_RET_WS.
    String v_ret[] = new String[15];
    Boolean v_exception = false;

    String v_tptrans = this.g_silmulasaque ? "Simula saque" : "Saque";
    String v_tpmens = this.g_silmulasaque ? "Não foi possível realizar a simulação de saque" : "Não foi possível realizar o saque";

    try {
      // The transaction runs only when both checks pass; if either fails, nothing more is done
      // here.
      if (VerificaVarCreditoVista()) {
        if (VerificaDesfazimento()) {
          if (this.g_silmulasaque) {
            v_ret = Consulta.SimulaSaque(this);
          } else {
            v_ret = Consulta.Saque(this);
          }

          FinalizaTransacaoOK(v_tptrans, v_ret);
          SegundaVia();

        }
      }
    } catch (ExceptionsWS ex) {
      v_exception = true;
      // The exception's own message array replaces the local one and feeds the failure screen.
      v_ret = ex.GetMsg();
      ex.printStackTrace();
    } catch (Exception ex) {
      // Other exceptions only store the message; the failure screen and the reset below run only
      // for ExceptionsWS.
      v_ret[DadosConstantes.MSG_RET_WS] = ex.getMessage();
      ex.printStackTrace();
    }

    if (v_exception) {
      FinalizaTransacaoFalha(v_tptrans, v_tpmens, v_ret);
      InicializaAutomato(DadosConstantes.TMP_MSG_ERRO);
    }

  }
  
  /**
   * Same step machine as the withdrawal flow, with extra steps for due date, debt type and
   * barcode; states run 0, 1, 101, 2, 3, 4, 31, 6, 7, 8, 9, 10, 11, 13, 14, 15.
   */
  private void TransfereDivida() {
    String v_str = "";
    switch (g_estado) {
      case 0:
        // The debt type list is needed later in state 10, so the flow does not start without it.
        if (g_listamenutpdivida.isEmpty()) {
          g_tipomenu = TipoMenu.eMenuOperFinanceiras;
          JOptionPane.showMessageDialog(frame, "Tabela de tipos de dividas não carregada !", "Transferência Dívida", JOptionPane.WARNING_MESSAGE);
        } else {
          SetTipoEntradaSenha(false);
          jCupomTextArea.setText("");
          EscreveLcd("Transferência Dívida\nDigite o número do cartão:\n");
          setBotoesAll("Lcd", "TransfereDivida");
          g_estado = 1;
          iniDadosTransacao();
          gIsCartao = true;
        }
        break;
      case 1: //Verificando se foi digitado um cartao
        if (this.NumeroCartao.isEmpty() && jEntrada.getText().isEmpty()) {
          EscreveLcd("Transferência Dívida\nNenhum cartão foi digitado");
          Redireciona("TransfereDivida", DadosConstantes.TAM_MOSTRAR_MSG);
          g_estado = 0;
        } else {
          gIsCartao = false;
          
          setTipoEntrada(TipoFromatacao.eValor);
          this.NumeroCartao = this.jEntrada.getText();
          jEntrada.setText("");
          this.jEntrada.requestFocus();
          setBotoesAll("Lcd", "TransfereDivida");
          g_estado = 101;
          EscreveLcd("Conectando, aguarde...");
          g_tipoconsutacartao = TipoConsutaCartao.eTranfereDivida;
          this.g_tpartao = "";

          EventQueue.invokeLater(new Runnable() {
            @Override
            public void run() {
              ExecConsInfoCartao();
            }
          });
        }
        break;
      case 2:// Valor
        if (this.Valor.isEmpty() && jEntrada.getText().isEmpty()) {
          EscreveLcd("Transferência Dívida\nNenhum valor foi digitado");
          Redireciona("TransfereDivida", DadosConstantes.TAM_MOSTRAR_MSG);
          g_estado = 101;
        } else {
          setTipoEntrada(TipoFromatacao.eAlphaNumerico);
          this.Valor = this.jEntrada.getText();
          jEntrada.setText("");
          g_estado = 3;
          
          // Forces the credit path in state 3, which acts only when BtAtual is "2", and the
          // recursive call runs state 3 at once.
          BtAtual = "2";
          TransfereDivida();
        }
        break;
      case 3://Debito
        if (BtAtual.equals("2")) {
          Debito = false;
          if (temSenhaCredito() && this.Senha.isEmpty()) {
            SetTipoEntradaSenha(true);
            EscreveLcd("Transferência Dívida" + "->Senha" + "\nDigite a senha:\n");
            setBotoesAll("Lcd", "TransfereDivida");
            g_estado = 4;
          } else if (temCvcCredito() && this.g_cvc.isEmpty()) {
            SetTipoEntradaSenha(true);
            EscreveLcd("Transferência Dívida" + "->CVC" + "\nDigite o CVC:\n");
            setBotoesAll("Lcd", "TransfereDivida");
            g_estado = 31;
          } else {
            g_estado = 6;
            // Recursing shows the installments prompt in the same call, since state 6 only
            // prompts.
            TransfereDivida();
          }
        }
        break;
      case 4: // Senha
        SetTipoEntradaSenha(false);
        if (jPassword.getText().isEmpty()) {
          EscreveLcd("Transferência Dívida\nNenhuma senha foi digitada");
          BtAtual = "2";
          if (Debito) {
            BtAtual = "1";
          }
          g_estado = 3;
          Redireciona("TransfereDivida", DadosConstantes.TAM_MOSTRAR_MSG);
        } else {
          this.Senha = jPassword.getText();
          if (temCvcCredito()) {
            SetTipoEntradaSenha(true);
            EscreveLcd("Transferência Dívida" + "->" + v_str + "->CVC" + "\nDigite o CVC:\n");
            SetTipoEntradaSenha(true);
            jPassword.setText("");
            setBotoesAll("Lcd", "TransfereDivida");
            g_estado = 31;
          } else {
            g_estado = 6;
            TransfereDivida();
          }
        }
        break;
      case 31: //CVC
        SetTipoEntradaSenha(false);
        if (jPassword.getText().isEmpty()) {
          EscreveLcd("Transferência Dívida\nNenhum CVC foi digitado");
          BtAtual = "2";
          g_estado = 3;
          Redireciona("TransfereDivida", DadosConstantes.TAM_MOSTRAR_MSG);
        } else {
          this.g_cvc = jPassword.getText();
          g_estado = 6;
          TransfereDivida();
        }
        break;
      case 6: //Nro. de Parcelas
        jEntrada.setText("");
        ParcelasQuem = "2";
        setTipoEntrada(TipoFromatacao.eNumerico);
        EscreveLcd("Transferência Dívida->Parcelas\nDigite o número de parcelas:");
        setBotoesAll("Lcd", "TransfereDivida");
        g_estado = 7;
        break;
      case 7: //Validando numero de parcelas
        if (this.jEntrada.getText().isEmpty()) {
          EscreveLcd("Transferência Dívida->Parcelas\nNenhum número de parcelas foi digitado");
          g_estado = 6;
          Redireciona("TransfereDivida", DadosConstantes.TAM_MOSTRAR_MSG);
        } else {

          setTipoEntrada(TipoFromatacao.eAlphaNumerico);
          this.Parcelas = jEntrada.getText();
          jEntrada.setText("");
          g_estado = 8;
          setBotoesAll("Lcd", "TransfereDivida");
          // State 8 only prompts, so it is run at once instead of waiting for another press.
          TransfereDivida();
        }
        break;
      case 8: //Data Vencimento
        jEntrada.setText("");
        setTipoEntrada(TipoFromatacao.eData);
        EscreveLcd("Transferência Dívida->Data Vencimento\nDigite a data vencimento:");
        setBotoesAll("Lcd", "TransfereDivida");
        g_estado = 9;
        break;
      case 9://Consitencia da data de vencimento.
        if (this.jEntrada.getText().isEmpty()) {
          EscreveLcd("Transferência Dívida->Data Vencimento\nNenhuma data vencimento foi digitada:");
          g_estado = 8;
          Redireciona("TransfereDivida", DadosConstantes.TAM_MOSTRAR_MSG);
        } else {
          this.g_datavecimento = jEntrada.getText();
          Formata v_fat = new Formata(); //validando o numero da data.
          // An invalid date goes back to state 8, which prompts for the date again.
          if (!v_fat.ValidaData(g_datavecimento)) {
            JOptionPane.showMessageDialog(frame, "Data invalida: " + this.g_datavecimento, "Transferência Dívida", JOptionPane.WARNING_MESSAGE);
            jEntrada.setText("");
            g_estado = 8;
            Redireciona("TransfereDivida", DadosConstantes.TAM_MOSTRAR_MSG);
          } else {
            jEntrada.setText("");
            g_estado = 10;
            setBotoesAll("Lcd", "TransfereDivida");
            TransfereDivida();
          }
        }
        break;
      case 10: // Tipo de Dívida
        // On failure the financial menu is shown, but the lines below still run and set state 11.
        if (!MontaListaTela("Transferência Dívida->Tipo de Dívida\nSelecione o tipo de dívida:\n", TipoLista.eTipoDivida)) {
          JOptionPane.showMessageDialog(frame, "Tabela de tipos de dividas não carregada !", "Transferência Dívida", JOptionPane.WARNING_MESSAGE);
          MenuOperacoesFinanceiras();
        }
        setTipoEntrada(TipoFromatacao.eNumerico);
        g_estado = 11;
        // Both counters reset so state 11 starts a new selection.
        g_nrodigitoslistadigitados = 0;
        g_digitolistastr = "";
        setBotoesAll("TransfereDivida","TransfereDivida");
        break;
      case 11: //Tipo de Dívida Digitado
        // Each press appends one digit; with a two-digit list, pressing 0 then 3 builds "03",
        // checked on the second press.
        g_digitolistastr = g_digitolistastr + BtAtual;
        g_nrodigitoslistadigitados++;
        // Until the count is reached, the state stays at 11 and waits for the next digit.
        if (g_nrodigitoslistadigitados == g_nrodigitosmenulista) {
          if (!VerificaLista(g_digitolistastr, TipoLista.eTipoDivida)) {
            JOptionPane.showMessageDialog(frame, "Tipo de dívida inválido !", "Transferência Dívida", JOptionPane.WARNING_MESSAGE);
            jEntrada.setText("");
            // Going back to 10 and recursing redraws the list and resets the counters.
            g_estado = 10;
          } else {
            setTipoEntrada(TipoFromatacao.eAlphaNumerico);
            // The field is cleared so state 13, run by the recursive call below, shows its prompt.
            jEntrada.setText("");
            g_estado = 13;
            setBotoesAll("Lcd", "TransfereDivida");
          }
           TransfereDivida();
        }
        break;
      case 13: //Codigo de barras do documento
        // Prompts only while the field is empty; the previous step clears it before calling.
        if (this.jEntrada.getText().isEmpty()) {
          EscreveLcd("Transferência Dívida->Documento\nDigite o código de  barras:");
          setBotoesAll("Lcd", "TransfereDivida");
          jEntrada.setText("");
          g_estado = 14;
        }
        break;

      case 14:
        if (this.jEntrada.getText().isEmpty()) {
          EscreveLcd("Transferência Dívida->Documento\nNenhum código de  barras foi digitado");
          g_estado = 13;
          Redireciona("TransfereDivida", DadosConstantes.TAM_MOSTRAR_MSG);
        } else {
          this.g_codbarras = jEntrada.getText();
          //Confirmação
          jEntrada.setText("");
          EscreveLcd("Transferência Dívida->Parcelado\n"
                  + "Cartão: " + NumeroCartao + "\n"
                  + "Valor: " + Valor + "\n"
                  + "Nº parcelas: " + Parcelas + "\n"
                  + "Tipo: " + g_tpdividadescr + "\n"
                  + "Vencto: " + g_datavecimento + "\n"
                  + "Docto: " + g_codbarras + "\n"
                  + "Confirma transação?  1 - Sim    2- Não");
          g_tipomenu = TipoMenu.eConfirmacao;
          setBotoesAll("TransfereDivida","TransfereDivida");
          g_estado = 15;
        }
        break;
      case 15://Tratando a confimacao.
        // Same confirmation rule as the withdrawal: BtAtual must be non-null, and only "1" or "2"
        // act.
        if (BtAtual.equals("1")) {
          EscreveLcd("Conectando, aguarde...");

          EventQueue.invokeLater(new Runnable() {

            @Override
            public void run() {
              ExecTransfereDivida();
            }
          });

          g_tipomenu = TipoMenu.eMenuOperFinanceiras;
        } else if (BtAtual.equals("2")) {
          MenuOperacoesFinanceiras();
        }
        break;

      case 101: //Solicita o valor apos a consulta do cartao
        SetTipoEntradaSenha(false);
        EscreveLcd("Transferência Dívida\nValor:\n");
        setBotoesAll("Lcd", "TransfereDivida");
        g_estado = 2;

        break;
    }

  }

  private void ExecTransfereDivida() {
    String v_ret[] = new String[15];
    Boolean v_exception = false;

    try {
      // The transfer runs only when both checks pass; a failing check ends here with no message.
      if (VerificaVarCreditoVista()) { //verificando se nao e cartao de credito a vista
        if (VerificaDesfazimento()) {
          v_ret = Consulta.TransfereDivida(this);
          FinalizaTransacaoOK("Transferência Dívida", v_ret);
          SegundaVia();          
        }
      }
    } catch (ExceptionsWS ex) {
      v_exception = true;
      v_ret = ex.GetMsg();

      ex.printStackTrace();
    } catch (Exception ex) {
      v_ret[DadosConstantes.MSG_RET_WS] = ex.getMessage();
      ex.printStackTrace();
    }

    if (v_exception) {
      FinalizaTransacaoFalha("Transferência Dívida", "Não foi possível realizar a transferência de dívida", v_ret);
      InicializaAutomato(DadosConstantes.TMP_MSG_ERRO);
    }
  } //Fin do exctransfdivida
  
  
}
//Fim do gui.POS
