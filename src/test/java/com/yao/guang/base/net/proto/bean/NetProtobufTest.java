package com.yao.guang.base.net.proto.bean;

import static org.junit.Assert.assertEquals;

import com.google.protobuf.Message;
import com.yao.guang.adcore.ad.data.pb.GlobalConfigBeanPb;

import org.junit.Test;

public class NetProtobufTest {

    @Test
    public void envelopeCarriesCodeMessageAndTheAnswer() throws Exception {
        GlobalConfigBeanPb.Resp answer = GlobalConfigBeanPb.Resp.newBuilder()
                .setProjectId("p1").setWaterfallDropNum(3).addClosePositionList("7").build();
        byte[] wire = NetProtobuf.Response.newBuilder()
                .setCode(0).setMsg("ok").setData(answer.toByteString()).build().toByteArray();

        // as ProtobufRequest reads it: the envelope, then data merged into the answer's prototype
        NetProtobuf.Response rsp = NetProtobuf.Response.parseFrom(wire);
        assertEquals(0, rsp.getCode());
        assertEquals("ok", rsp.getMsg());
        Message read = GlobalConfigBeanPb.Resp.getDefaultInstance().newBuilderForType().mergeFrom(rsp.getData()).build();
        assertEquals(answer, read);

        NetProtobuf.Response failed = NetProtobuf.Response.parseFrom(
                NetProtobuf.Response.newBuilder().setCode(500).setMsg("denied").build().toByteArray());
        assertEquals(500, failed.getCode());
        assertEquals("denied", failed.getMsg());
        assertEquals(0, failed.getData().size());
    }
}
