/*
 * Empty class with no fields or methods; instances carry no data.
 */
package com.chat.myml.ui.bean;

public class UserVideoListBean {
}
