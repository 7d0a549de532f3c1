/*
 * Region menu entry with id, description, position and its value entries.
 */
package utils;

import java.util.ArrayList;

class MenuRegiao {
    String idRegiao;
    String descricao;
    int posicao;
    ArrayList<MenuValor> gMenuValor = new  ArrayList<MenuValor>();
}
