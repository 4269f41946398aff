package ooRptServer;

/**
 * Stand-in for the grid component's document, "ooRptServer.ooReport": Title, FileName, TableId,
 * BgColorString, CursorURL and ReadOnly are its properties.
 */
public class ooReport extends ooObject {
}
