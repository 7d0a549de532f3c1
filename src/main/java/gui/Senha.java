/*
 * Asks for the store password and opens the Configuracao window only when it matches. The POS
 * frame and Monitorador given through the setters are passed on to that window.
 */
package gui;

import java.awt.BorderLayout;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;

import teltadex.DadosConfig;

/**
 * Pede a senha da loja (dados.senha); so a senha certa abre a Configuracao.
 */
public class Senha extends JFrame {

    private POS g_frame;
    private Monitorador g_monit;
    private JPasswordField g_senha = new JPasswordField(12);

    public Senha() {
        setTitle("Senha");
        JButton v_btOk = new JButton("OK");
        JButton v_btCancelar = new JButton("Cancelar");
        v_btOk.addActionListener(evt -> confirma());
        v_btCancelar.addActionListener(evt -> dispose());
        JPanel v_campo = new JPanel();
        v_campo.add(new JLabel("Senha da loja:"));
        v_campo.add(g_senha);
        JPanel v_botoes = new JPanel();
        v_botoes.add(v_btOk);
        v_botoes.add(v_btCancelar);
        getContentPane().add(v_campo, BorderLayout.CENTER);
        getContentPane().add(v_botoes, BorderLayout.SOUTH);
        getRootPane().setDefaultButton(v_btOk);
        pack();
        setLocationRelativeTo(null);
    }

    private void confirma() {
        try {
            // The expected password is read from DadosConfig on every attempt, so a changed
            // setting takes effect without reopening. A wrong entry clears the field and keeps
            // this window open for another try.
            if (!new String(g_senha.getPassword()).equals(new DadosConfig().getSenhaLoja())) {
                JOptionPane.showMessageDialog(this, "Senha inválida!", "Senha", JOptionPane.WARNING_MESSAGE);
                g_senha.setText("");
                return;
            }
            // This window closes before Configuracao opens. The frame and monitor are the values
            // set beforehand, and they stay null if the setters were never called.
            dispose();
            Configuracao v_config = new Configuracao();
            v_config.setVisible(true);
            v_config.setFrame(g_frame);
            v_config.setMonit(g_monit);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void setFrame(POS p_frame) {
        g_frame = p_frame;
    }

    public void setMonit(Monitorador p_monit) {
        g_monit = p_monit;
    }
}
