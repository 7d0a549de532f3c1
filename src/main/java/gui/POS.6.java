package gui;
import java.awt.EventQueue;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.swing.JFrame;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import teltadex.ConsultaWS;
import teltadex.DadosConfig;
import teltadex.DadosConstantes;
import teltadex.ExceptionsWS;
import teltadex.FixedLengthDocument;
import teltadex.Imprimir;
import teltadex.LogTransacoes;

import utils.Criptografia;
import utils.Formata;
import utils.TipoMenu;

/**
 * Each menu flow is a state machine driven by g_estado: every call handles the current state,
 * shows the next prompt and advances or rewinds g_estado. The shared g_estado, g_tipomenu and
 * input fields mean only one flow can be active at a time.
 */
public class POS extends JFrame {
    // Enum dos tipos de formatação de entradas
    public enum TipoFromatacao{eAlphaNumerico,eNumerico,eValor,eData,eCpf,eNroCeluar};
    // Identifica se a máquina está funcionando em configuração normal
    private Boolean g_aberturaOK = true;
    // identifica se é pagamento de cartão
    private Boolean isPagtoCartao = false;
    // menu atual
    public TipoMenu g_tipomenu = TipoMenu.eMenuPricipal;
    // dados do usuário que fez login por cartão
    private String[] g_dadosuario = new String[15];
    // dados de faturar em aberto
    private String[] g_dados_fatura = null;
    // dados das configurações
    public DadosConfig Dados;
    // Classe definida em teltadex.Imprimir
    private Imprimir Imprimindo = null;
    // Classe definida em teltadex.ConsultaWS
    private ConsultaWS Consulta;
    // recebe o botão atual pressionado pelo usuário
    public String BtAtual = null;
    // estado atual na máquina de estado
    public int g_estado = 0;
    // recebe o número do cartão
    public String NumeroCartao = "";
    // recebe o valor
    public String Valor = "";
    // recebe o código da venda
    public String CodigoVenda = "";
    // recebe o cpf ou número do cartão
    public String cpf = "";
    // recebe o número identificador da fatura
    public String divida = ""; 
    // Variáveis do cancelamento e do desfazimento
    private String nsuTX_Cancel = "";
    private String codProc_Cancel = "";
    private String g_codvenda_cancel = "";
    private String desfaErro = "";
    private boolean g_recargaprepago = false;
    private boolean g_posabreto = false;
    // Variável para controle do qtdade de digitos entrado em ws_mensagem        
    public int g_nrocaracterdigitado = 0;
    // Controla a entrada do número do documento
    public boolean g_entradanrodoc = false;
    // Documento de tamanho fixo da entrada de dados
    public FixedLengthDocument g_fixedlengthdocument = null;
    // Variável para saber se a entrada é de cartão
    public boolean gIsCartao = false;
    // Área de texto do cupom
    JTextArea jCupomTextArea;
    // Campo de entrada de dados
    JTextField jEntrada;

    private void Cancelamento(){
              
         switch (g_estado){
            case 0:
                SetTipoEntradaSenha(false);
                jCupomTextArea.setText("");
                g_entradanrodoc = false;
                EscreveLcd("Cancelamento\nDigite o número do cartão:\n");
                setBotoesAll("Lcd", "Cancelamento");
                g_tipomenu = TipoMenu.eItemMenuCancelamentos;
                // Adianta o próximo estado
                g_estado = 1;
                gIsCartao = true;
                iniDadosTransacao(); 
                break;                
            case 1:
                // The flow only continues when a card number was typed or kept from before. An
                // empty entry goes back to state 0 after the message.
                if (NumeroCartao.isEmpty() && jEntrada.getText().isEmpty()){
                    EscreveLcd("Cancelamento\nNenhum cartão foi digitado");
                    g_estado = 0;
                    Redireciona("Cancelamento", DadosConstantes.TAM_MOSTRAR_MSG);
                        break;                                
                } else { gIsCartao = false;
                    NumeroCartao = jEntrada.getText();
                    jEntrada.setText("");
                }
                // Reinicia controlador de caracteres digitados
                g_nrocaracterdigitado = 0;    
                // Habilita a entrada do número do documento
                g_entradanrodoc = true;
                CodigoVenda = "";
                // While the DOC code is typed the entry length is raised to MAX_CARACTER. The next
                // state resets it with -1, so the two must stay paired.
                g_fixedlengthdocument.setTamDoc(DadosConstantes.MAX_CARACTER);
                EscreveLcd("Cancelamento\nDigite o código do DOC:\n");
                setBotoesAll("Lcd", "Cancelamento");
                g_estado = 2;
                break;
            case 2:                
                g_entradanrodoc = false;
                // Reestaura o tamanho para nro de documento original
                g_fixedlengthdocument.setTamDoc(-1);
                
                if (CodigoVenda.isEmpty() && (jEntrada.getText().isEmpty())){
                    EscreveLcd("Cancelamento\nNenhum código de DOC foi digitado");
                    g_estado = 1;
                    Redireciona("Cancelamento", DadosConstantes.TAM_MOSTRAR_MSG);
                        break;                                
                } else
                    CodigoVenda = jEntrada.getText();
                    jEntrada.setText("");
                
                String[] trans = { null, null, null, null, null, null };
                // Normaliza 6 digitos e remove os zeros não significativos
                String v_aux = CodigoVenda.substring(0, CodigoVenda.length() > 6 ? 6 : CodigoVenda.length());
                int v_int = Integer.parseInt(v_aux);
                // Codigo com seis digitos, completado com zeros à esquerda
                CodigoVenda = String.format("%06d", v_int);
                
                trans = ProcuraTransacao(CodigoVenda);
                    
                    // ProcuraTransacao returns null when there is no log and an all-null array
                    // when nothing matches. A null NUS_TX therefore means the transaction was not
                    // found, and the flow goes back to asking for the DOC code.
                    if ((trans == null) || (trans[DadosConstantes.NUS_TX] == null)){
                        EscreveLcd("Transação não encontrada");
                        g_estado = 1;
                        Redireciona("Cancelamento", DadosConstantes.TAM_MOSTRAR_MSG);
                        break;
                    }

                                nsuTX_Cancel = trans[DadosConstantes.NUS_TX];
                                codProc_Cancel = trans[DadosConstantes.COD_PROC];

                                g_codvenda_cancel = trans[DadosConstantes.COD_MENS];
                                NumeroCartao = trans[DadosConstantes.NRO_CARTAO];
                            
                                // Verifica se é recarga pre pago
                                g_recargaprepago = trans[DadosConstantes.COD_PROC].equals(DadosConstantes.RecargaPrePagoCodProc); 

                                String m_valor;

                                Formata varFormata = new Formata();
                                m_valor = varFormata.getFormatado(trans[DadosConstantes.VALOR], 3);

                                String v_msg = "Cancelar transação?"
                                        + "\nCartão:" + NumeroCartao
                                        + "\nCódigo DOC:" + CodigoVenda;

                                // The prepaid top-up confirmation omits the value line.
                                if (!g_recargaprepago) // Caso não seja recarga pre pago
                                    v_msg = v_msg + "\nValor:" + m_valor;
                                v_msg = v_msg + "\n\n1 - Sim  \n2 - Não";

                                EscreveLcd(v_msg);

                                setBotoesAll("Cancelamento", "Cancelamento");

                                g_tipomenu = TipoMenu.eConfirmacao;
                                g_estado = 3;
                                break;   
                
         case 3:
                // BtAtual must be set by the time this state is reached. Any button other than "1"
                // or "2" leaves the state unchanged.
                if(BtAtual.equals(("1"))){
                    EscreveLcd("Conectando, aguarde...");
                    // Executa o método de maneira confiável                  
                    EventQueue.invokeLater(new Runnable() 
                    {@Override
                     public void run()
                        { ExecCancelamento();  
                        }
                    });
                } else if (BtAtual.equals(("2"))){
                    MenuPrincipal();
                }       
                
        }
        
    }
    
    private void Pagamento(){
        
        
         switch (g_estado){
            case 0:
               isPagtoCartao = false;
               SetTipoEntradaSenha(false);
               jCupomTextArea.setText("");
               
               g_nrocaracterdigitado = 0;    
                // Habilita a entrada do número do documento
               g_entradanrodoc = true;
               g_fixedlengthdocument.setTamDoc(DadosConstantes.MAX_CARACTER);
               setTipoEntrada(TipoFromatacao.eAlphaNumerico);
               EscreveLcd("Pagamento\nDigite o Nº identificador:");
                setBotoesAll("Lcd", "Pagamento");
                g_estado = 1;
                iniDadosTransacao(); 
                break;                                
                // idendificação da fatura
            case 1:    
                // Reestaura o tamanho para nro de documento original
                g_fixedlengthdocument.setTamDoc(-1);
                
                divida = jEntrada.getText();
                jEntrada.setText("");
                g_entradanrodoc = false;
                EscreveLcd("Pagamento\nDigite seu CPF/CNPJ/Nº cartão:");
                setBotoesAll("Lcd", "Pagamento");
                g_estado = 2;
                break;
            case 2:
                if (cpf.isEmpty() && (jEntrada.getText().isEmpty())){
                    EscreveLcd("Pagamento\nNenhum CPF/CNPJ/Nº cartão foi digitado");
                    Redireciona("Pagamento", DadosConstantes.TAM_MOSTRAR_MSG);
                    jEntrada.setText("");
                    g_estado = 1;
                    break;
                }
                
                setTipoEntrada(TipoFromatacao.eValor);
                // When cpf already holds a value but the field is empty, nothing is requested and
                // the state stays at 2.
                if (!(jEntrada.getText().isEmpty()))
                    {
                        // Sem número identificador é pagamento de cartão
                        isPagtoCartao = divida.isEmpty() ? true : false;
                        cpf = jEntrada.getText();
                        g_estado = 3;
                        EscreveLcd("Conectando, aguarde...");
                        EventQueue.invokeLater(new Runnable() {
                            @Override
                            public void run() {
                                ExecConsValorFatura();
                            }
                        });
                    }
                
                break;
            case 3:
                    jEntrada.setText("");
                    // Mostra os dados da fatura, se houver
                    String v_msg = "Pagamento\n";
                    // g_dados_fatura must be set before this state. Index 0 holds the value, 1 the
                    // updated value, 2 the invoice type and 3 the invoice number. An "X" in index
                    // 0 means there are no invoice details to show.
                    if (!g_dados_fatura[0].equals("X")){
                        v_msg += "\nNº Fatura: "+g_dados_fatura[3] +"\nValor: "+ g_dados_fatura[0];
                        if (!g_dados_fatura[1].equals(g_dados_fatura[0]))
                            v_msg += "\nValor Atualizado: "+ g_dados_fatura[1];
                         
                    }
                    
                    v_msg += "\n\nDigite o valor:";
                    EscreveLcd(v_msg);
                    setBotoesAll("Lcd","Pagamento");
                    setTipoEntrada(TipoFromatacao.eValor);
                    g_estado = 4;
                    break;
            case 4:                
                
                if (Valor.isEmpty() && jEntrada.getText().isEmpty()){
                    EscreveLcd("Pagamento\nNenhum valor foi digitado");
                    g_estado = 3;
                    Redireciona("Pagamento", DadosConstantes.TAM_MOSTRAR_MSG);
                    break;
                } 
                
                // An empty field with Valor already set keeps the earlier value.
                if (!jEntrada.getText().isEmpty()){
                    Valor = jEntrada.getText();
                
                    // For invoices of type ID_FATURA_CARNE the typed value may not be below the
                    // updated value. For example, 45 typed against an updated 50 goes back to
                    // state 3.
                    if (g_dados_fatura[2].equals(DadosConstantes.ID_FATURA_CARNE)){
                        // Se o valor for menor que o esperado deve avisar!
                        double valorGrande = Formata.stringToDouble(Valor);
                        double valorPequeno = Formata.stringToDouble(g_dados_fatura[1]);
                        
                        if (valorGrande < valorPequeno){
                            EscreveLcd("Pagamento\n\nValor foi digitado menor que o valor esperado");
                            g_estado = 3;
                            Redireciona("Pagamento", DadosConstantes.TAM_MOSTRAR_MSG);
                            break;
                        }
                        
                    }
                }


                    // Card payments first look up the card holder and confirm in state 5, and both
                    // paths then meet in state 6.
                    if (isPagtoCartao){
                        setBotoesAll("Lcd","Pagamento");
                        g_estado = 5;
                        EscreveLcd("Conectando, aguarde...");
                        EventQueue.invokeLater(new Runnable() 
                        {@Override
                         public void run()
                            { ExecConsUsuarioCartao();
                            }
                        });
                        break;
                    }
                    
                    jEntrada.setText("");
                    EscreveLcd("Pagamento:\n"
                    + "CPF/CNPJ/Cartão:" + cpf +"\n"
                    + "Nº identificador: "+ divida +"\n"
                    + "Valor: "+ Valor + "\n\n"
                    + "Confirma transação?\n" + "1 - Sim \n2 - Não");
                    
                    g_tipomenu = TipoMenu.eConfirmacao;
                    setBotoesAll("Pagamento", "Pagamento");
                    g_estado = 6;
                    break;
                    
            case 5:
                    jEntrada.setText("");
                    EscreveLcd("Pagamento:\n"
                    + "Nro Cartão: " + (g_dadosuario.length>= 0 ? g_dadosuario[0] : "") +"\n"
                    + "Usuário: " + (g_dadosuario.length>= 1 ? g_dadosuario[1] : "") + "\n"
                    + "CPF: "+ (g_dadosuario.length>= 2 ? g_dadosuario[2] : "") + "\n"
                    + "Data Nascimento: " + (g_dadosuario.length>= 4 ? g_dadosuario[3] : "") + "\n" 
                    + "Valor de Pagamento: " + Valor +"\n\n"
                    + "Confirma o Pagamento ?\n"
                    + "1 - Sim   2 - Não");
                    
                    g_tipomenu = TipoMenu.eConfirmacao;
                    setBotoesAll("Pagamento", "Pagamento");
                    g_estado = 6;
                    break;
            case 6:
                if(BtAtual.equals("1")){
                    EscreveLcd("Conectando, aguarde...");
                    // Executa o método de maneira confiável
                    EventQueue.invokeLater(new Runnable() 
                    {@Override
                     public void run()
                        { ExecPagamento();
                        }
                    });
                    // The menu is switched right after queuing the payment, before ExecPagamento
                    // runs.
                    g_tipomenu = TipoMenu.eMenuOperFinanceiras;
                } else if (BtAtual.equals("2")){
                    MenuOperacoesFinanceiras();                    
                }
                
                break;
        }
    }
    
     private void ConsultaFaturas(){
        
        switch (g_estado){
            case 0:
                jEntrada.setText("");
                EscreveLcd("Consulta Faturas\nDigite seu CPF/Nº cartão:");
                setBotoesAll("Lcd", "ConsultaFaturas");
                g_estado = 1;
                break;                                
        
            case 1: 
                if((cpf.isEmpty()) && (jEntrada.getText().isEmpty())){
                    EscreveLcd("Consulta Faturas\nNenhum CPF/Nº cartão foi digitado");
                    Redireciona("ConsultaFaturas", DadosConstantes.TAM_MOSTRAR_MSG);
                    g_estado = 0;
                    break;    
                } else
                    cpf = jEntrada.getText();
                    EscreveLcd("Conectando, aguarde...");
                // Executa o método de maneira confiável
                EventQueue.invokeLater(new Runnable() 
                {@Override
                 public void run()
                    { ExecConsultaFaturas();
                    }
                });
                g_tipomenu = TipoMenu.eMenuConsulta;
                
                break;
        }

    }
    
    private boolean Desfazimento(String Cancel_NumeroCartao, String Cancel_CodigoVenda
            , String Cancel_CodProc) {
        
        String[] v_ret = new String[15];
        
        // This is cleared first so desfaErro holds only the message from this call, which the
        // caller shows on failure.
        desfaErro = "";
        
        try {
            // The flag is set on Consulta before the undo request is sent.
            Consulta.setCancelAcumulado(true);
            v_ret = Consulta.Desfazimento(Cancel_NumeroCartao, Cancel_CodigoVenda, Cancel_CodProc);
            logTransacao("Desfazimento", NumeroCartao, v_ret[DadosConstantes.MSG_RET_WS]);

            this.setUltimoCupom(v_ret[DadosConstantes.CUMPOM_WS]);
            this.setUltimaData(Formata.FormataDataHora(v_ret[DadosConstantes.DATA_HORA_WS]));
        } catch (ExceptionsWS ex) {

            v_ret = ex.GetMsg();
            
            // A missing exception text is replaced by an empty string, so the log line does not
            // end in "null".
            if (v_ret[DadosConstantes.MSG_EXCEPTION_WS] == null)
                v_ret[DadosConstantes.MSG_EXCEPTION_WS] = "";
            logTransacao("Desfazimento", NumeroCartao, v_ret[DadosConstantes.MSG_RET_WS] + " " + v_ret[DadosConstantes.MSG_EXCEPTION_WS]);
            desfaErro = v_ret[DadosConstantes.MSG_RET_WS];
            ex.printStackTrace();
        }
                
        // The undo counts as successful unless the returned status equals RETORNO_ERRO_WS. This
        // applies to both the normal and the exception path.
        return !((boolean) v_ret[DadosConstantes.RETORNO_WS].equals(DadosConstantes.RETORNO_ERRO_WS));               
    }
    
     private boolean VerificaDesfazimento() throws ExceptionsWS{ //verifica a pendência no log para desfazimento
        boolean v_ret = true;
       
        Criptografia v_cript = null;
        try {
            v_cript = new Criptografia();
        } catch (Exception ex) {
            Logger.getLogger(POS.class.getName()).log(Level.SEVERE, null, ex);
            EscreveLcd("VerificaDesfazimento: Falha criação do objeto utils.Criptografia\n"+ desfaErro);
        }
        
        LogTransacoes LogT = new LogTransacoes();
        ArrayList v_lista = LogT.getLista();
        
        // With no transaction log there is nothing to undo, so the check passes.
        if(v_lista == null)
            return true;
        int qtd = v_lista.size();
        
        // Every log entry is stored with each field encrypted, so each field is decrypted before
        // comparing. Only entries whose undo flag decrypts to "true" are undone. The loop stops at
        // the first failed undo, while an entry that cannot be read is logged and skipped.
        for(int i=0; i<qtd; i++){
            ArrayList saida = (ArrayList) v_lista.get(i);
            
            try {
                if(v_cript.decryptString(((String) saida.get(DadosConstantes.DESFAZIMETO))).equals("true")){
                    if(!Desfazimento(v_cript.decryptString((String) saida.get(DadosConstantes.NRO_CARTAO))
                                   , v_cript.decryptString((String) saida.get(DadosConstantes.COD_MENS))
                                   , v_cript.decryptString((String) saida.get(DadosConstantes.COD_PROC))
                   )) {
                    v_ret = false;
                    this.logTransacao("Desfazimento", NumeroCartao, desfaErro);
                    break;
                    }
                }
            } catch (Exception ex) {
                Logger.getLogger(POS.class.getName()).log(Level.SEVERE, null, ex);
                EscreveLcd("VerificaDesfazimento: Falha na obtenção dos dados da transação\n" + desfaErro);
            }
        }
        

        // A failed undo is reported on the screen and raised as ExceptionsWS, so the caller does
        // not go on with the closing.
        if(!v_ret){
            // Trata o aviso de desfazimento
            EscreveLcd("Não foi possível realizar o desfazimento\n" + desfaErro);
            throw new ExceptionsWS();
        }
        return v_ret;
    }

    //reimpressao
    private void Reimpressao(){
        jCupomTextArea.setText("");
        // A copy can only be reprinted when both the last coupon and its date are present.
        if (!getUltimoCupom().isEmpty() && !getUltimaData().isEmpty()){
            EscreveLcd("Reimprimindo o cupom ...");
            Imprimindo.setSegVia(Consulta.getImpSegVia());
            // The first argument is true only when manual printing is configured as "false".
            imprimeCupom(Dados.getImpManual().equals("false"), true);
            jCupomTextArea.setText(Imprimindo.getTextoFinal());
        }
        else{
            EscreveLcd("Não exite cupom \npara reimpressão.");
        }
        setBotoes(null, null, null, null, null, null, null, null, null, null, null, "Entrada", null);
        Redireciona("MenuPrincipal", DadosConstantes.TAM_MOSTRAR_MSG);
    }
    
    /**
     * Fechamento
     */
    public void Fechamento(){
        String[] v_ret = new String[15];
        jCupomTextArea.setText("");
        g_aberturaOK = true;
        
        try {          
                
                // Só faz o fechamento se o desfazimento tiver ocorrido.
                if (VerificaDesfazimento()) {
                    
                try {
                    // The order matters: the POS is marked closed only after the web service
                    // accepts the closing, and the file name handling, file check and second copy
                    // run only then.
                    v_ret = Consulta.Fechamento();
                    g_posabreto = false;
                    FinalizaTransacaoOK("Fechamento", v_ret);
                    // Trata o nome do arquivo de transação do POS
                    Dados.TrataNomeArqTransacao();

                    // Verifica se os arquivos existem após o fechamento.
                    this.ArquivosExistem();
                            
                    SegundaVia();
                        
                } catch (ExceptionsWS ex) {

                    v_ret = ex.GetMsg();                 
                    FinalizaTransacaoFalha("Fechamento", "Não foi possível realizar o fechamento", v_ret);
                    ex.printStackTrace();
                    // After a failed closing, the automaton restarts after TMP_MSG_ERRO seconds.
                    InicializaAutomato(DadosConstantes.TMP_MSG_ERRO);                
                    
                }
            }
        } catch (Exception ex) {
            // Não faz nada...
        }
    }
    
    // Método de procura de Transações
    // Recupera os dados da transação do POS pelo código da venda
    private String[] ProcuraTransacao(String CodigoVenda){        
       
        Criptografia v_cript = null;
        try {
            v_cript = new Criptografia();
        } catch (Exception ex) {
            Logger.getLogger(POS.class.getName()).log(Level.SEVERE, null, ex);
            EscreveLcd("ProcuraTransacao: Falha criação do objeto utils.Criptografia\n"+ desfaErro);
        }
        
        LogTransacoes LogT = new LogTransacoes();
        ArrayList lista = LogT.getLista();
        
        if(lista == null)
            return null;
        
        // Caso nenhuma transação seja encontrada o vetor retorna vazio
        String[] trans = { null, null, null, null, null, null };
        int qtd = lista.size();
        
        for(int i=0; i<qtd; i++){
            ArrayList saida = (ArrayList) lista.get(i);
            
            try {
                if 
                    ((v_cript.decryptString(((String) saida.get(0)))).equals(CodigoVenda) && 
                                    (!v_cript.decryptString(((String) saida.get(5))).isEmpty() ) ) 
                        {
                            trans[DadosConstantes.COD_MENS] = v_cript.decryptString((String) saida.get(DadosConstantes.COD_MENS));
                            trans[DadosConstantes.NRO_CARTAO] = v_cript.decryptString((String) saida.get(DadosConstantes.NRO_CARTAO));
                            trans[DadosConstantes.COD_PROC] = v_cript.decryptString((String) saida.get(DadosConstantes.COD_PROC));
                            trans[DadosConstantes.VALOR] = v_cript.decryptString((String) saida.get(DadosConstantes.VALOR));
                            trans[DadosConstantes.DESFAZIMETO] = v_cript.decryptString((String) saida.get(DadosConstantes.DESFAZIMETO));
                            trans[DadosConstantes.NUS_TX] = v_cript.decryptString((String) saida.get(DadosConstantes.NUS_TX));                            
                            return trans;
                    }
            } catch (Exception ex) {
                Logger.getLogger(POS.class.getName()).log(Level.SEVERE, null, ex);
                EscreveLcd("ProcuraTransacao: Falha na obtenção dos dados da transação\n" + desfaErro);
            }
        }

        // Nenhuma transação encontrada
        return trans;
                
    }
    
    private void SegundaVia(){
        
         // With a graphic printer the redirect happens at once, and no second-copy prompt or
         // Finalizando call follows.
         if (Dados.getImpGrafica().equals("true")){
            TrataRediredionamento();
        }
        else {
            getSize();
        
         // Verifica se tem impressora associada
            if(!Dados.getImpressora().equals("")){
                TimerTask t1 = new TimerTask() {               
                    @Override
                    public void run() {
                    EscreveLcd("Imprimir 2º via?\n1 - Sim\n2 - Não");   
                    g_tipomenu = TipoMenu.eConfirmacao;
                    setBotoes(null, "SegundaViaImprimir",getRediredionamento(),null, null, null, null, null, null, null, null, getRediredionamento(), null);                                
                    }
                };          
                Timer timer = new Timer();        
                timer.schedule(t1, 3000);
            }
            else{
                TimerTask t1 = new TimerTask() {            
                    @Override
                    public void run()                     { 
                    TrataRediredionamento();                     
                    }               
                };          
                Timer timer = new Timer();        
                timer.schedule(t1, 3000);
         }             
         // finaliza a aplicação.
         Finalizando();
        }
    }
    
    // Inicializa o autômato pós transação de acordo com o tempo proposto em 
    // segundos
    private synchronized void InicializaAutomato(int p_tempo){        
        // Task que irá tratar o redirecionamento
                TimerTask t1 = new TimerTask() {
            
                    @Override
                    public void run()
                    {
                        TrataRediredionamento();
                    }

                    
                };

                Timer timer = new Timer();
                // p_tempo is in seconds, so 5 schedules the redirect after 5000 ms.
                timer.schedule(t1, (1000*p_tempo));  // Agenda a task após p_tempo segundos
                // Finalizando runs right away, before the scheduled redirect fires.
                Finalizando();
    }

    
    
}
