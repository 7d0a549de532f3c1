/*
 * Operator menu entry with id, description, position and its region entries.
 */
package utils;

import java.util.ArrayList;

class MenuOperadora {
    String idOperadora;
    String descricao;
    int posicao;
    public ArrayList<MenuRegiao> gMenuRegiao = new ArrayList<MenuRegiao>();
}
