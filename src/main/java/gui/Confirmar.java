/*
 * Shows a yes/no question dialog and records the answer for the caller to read afterwards. With a
 * modal dialog, the caller reads getResult once setVisible(true) returns. Each button stores its
 * answer through fecha and then disposes the window.
 */
package gui;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * Janela de pergunta Sim/Nao; getResult diz se o usuario respondeu Sim.
 */
public class Confirmar extends JDialog {

    /**
     * Stays false unless "Sim" is clicked. Closing the window by its frame button leaves it false,
     * so that counts as "Não".
     */
    private boolean g_result = false;

    public Confirmar(Frame p_parent, boolean p_modal, String p_pergunta) {
        super(p_parent, p_modal);
        setTitle("Confirmação");
        JButton v_btSim = new JButton("Sim");
        JButton v_btNao = new JButton("Não");
        v_btSim.addActionListener(evt -> fecha(true));
        v_btNao.addActionListener(evt -> fecha(false));
        JPanel v_botoes = new JPanel();
        v_botoes.add(v_btSim);
        v_botoes.add(v_btNao);
        JLabel v_pergunta = new JLabel(p_pergunta, SwingConstants.CENTER);
        v_pergunta.setBorder(javax.swing.BorderFactory.createEmptyBorder(15, 15, 15, 15));
        getContentPane().add(v_pergunta, BorderLayout.CENTER);
        getContentPane().add(v_botoes, BorderLayout.SOUTH);
        getRootPane().setDefaultButton(v_btNao);
        // Enter answers "Não" unless the user moves to "Sim".
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowOpened(WindowEvent evt) {
                // Focus is requested only after the window opens, because a component that is not
                // yet showing cannot take focus.
                v_btNao.requestFocusInWindow();
            }
        });
        pack();
        setLocationRelativeTo(p_parent);
    }

    /**
     * The result is stored before dispose so that a caller waiting on the modal dialog sees the
     * final answer.
     */
    private void fecha(boolean p_result) {
        g_result = p_result;
        dispose();
    }

    public boolean getResult() {
        return g_result;
    }
}
