/*
 * Keeps an operations log. gravaLog writes each "date TAB text" line to the file through
 * ManipulaArquivo and appends it to a two-column grid. carregaGrid rebuilds the grid by decrypting
 * the stored lines with the default key. Both paths go through addLinha, which drops the oldest
 * row once the grid passes MAX_LINHA_MONITOR.
 */
package gui;

import java.awt.EventQueue;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import teltadex.DadosConstantes;
import utils.Criptografia;
import utils.ManipulaArquivo;

/**
 * Janela de log das operacoes: grava cada linha criptografada (utils.ManipulaArquivo, em
 * log_cripto) e a mostra na grade, com no maximo MAX_LINHA_MONITOR linhas.
 */
public class Monitorador extends JFrame {

    private ManipulaArquivo g_arquivo;
    private DefaultTableModel g_grade = new DefaultTableModel(new Object[]{"Data/Hora", "Evento"}, 0);

    public Monitorador() {
        setTitle(DadosConstantes.produto + " - Log");
        getContentPane().add(new JScrollPane(new JTable(g_grade)));
        setSize(700, 400);
        setLocationRelativeTo(null);
        try {
            // If this fails, g_arquivo stays null and the error is only printed.
            g_arquivo = new ManipulaArquivo();
            g_arquivo.setTelaMonit(this);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The file is written on the caller's thread, while the grid row is queued to the Swing event
     * thread because DefaultTableModel must be changed there. The synchronized modifier orders the
     * file writes of concurrent callers.
     */
    public synchronized void gravaLog(String p_dataHora, String p_texto) {
        g_arquivo.WriteLog(p_dataHora + "\t" + p_texto);
        EventQueue.invokeLater(() -> addLinha(p_dataHora + "\t" + p_texto));
    }

    private void addLinha(String p_linha) {
        int v_pos = p_linha.indexOf('\t');
        // The line is split at its first tab. For example, "10:00\tVENDA" gives {"10:00",
        // "VENDA"}. A line with no tab gets an empty date, and the whole line goes into Evento.
        g_grade.addRow(new Object[]{p_linha.substring(0, Math.max(v_pos, 0)), p_linha.substring(v_pos + 1)});
        if (g_grade.getRowCount() > DadosConstantes.MAX_LINHA_MONITOR) {
            // Removing row 0 after each add keeps only the newest MAX_LINHA_MONITOR lines.
            g_grade.removeRow(0);
        }
    }

    /**
     * Recarrega a grade a partir do arquivo de log corrente.
     */
    public void carregaGrid() {
        // Unlike gravaLog, this changes the model directly on the calling thread.
        g_grade.setRowCount(0);
        try {
            Criptografia v_cript = new Criptografia();
            for (Object v_linha : new ManipulaArquivo().getBufferLog()) {
                addLinha(v_cript.decryptString((String) v_linha));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
