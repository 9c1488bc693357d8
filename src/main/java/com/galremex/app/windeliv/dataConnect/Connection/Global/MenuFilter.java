package com.galremex.app.windeliv.dataConnect.Connection.Global;

/**
 * One status filter from /get_status_options (a top-level JSON array). It is the same record as
 * StatusData (id, nameEN, nameVI, color, status_type), so it extends it.
 */
public class MenuFilter extends StatusData {
}
