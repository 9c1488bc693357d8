package com.galremex.app.windeliv.dataConnect.Connection.Global;

/**
 * One request to join a group. Only the type of an unused list in Fragment_yeucauthamgia; the
 * rows shown come from ResponeListRequestGroup.
 */
public class RequestJoinData {
}
