/*
 * Leaf menu entry that holds a value, a description and a position.
 */
package utils;

class MenuValor {
    String valor;
    String descricao;
    int posicao;
}
