package com.cydefen.zhibodi.util;

public class ProxyBase extends com.b.a.f.a_2 {
}
