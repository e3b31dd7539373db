/*
 * Empty package-private interface that CellView implements; it declares no methods.
 */
package com.jalrotro.cellsevo.game.views;

interface GameCell {
}
