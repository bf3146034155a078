/*
 * Empty class marked @H_TABLE with the messages table name.
 */
package com.drarono.autoknow.db;

import com.hans.mydb.annotation.H_TABLE;

@H_TABLE(name = "messages")
public class MessageModel {
}
