package com.chat.myml.http.server;

/**
 *    desc   : 测试环境：与正式环境读取同一个主机设置
 */
public class TestServer extends ReleaseServer {
}
