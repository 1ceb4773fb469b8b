/*
 * Describes a file about to be uploaded, with its id, a type byte and its extension. The class is
 * also typed as a TcpShortConnMessage.
 */
package com.cytelor.abm.packet.client;

import com.cytelor.abm.packet.RequestMessage;
import com.cytelor.abm.packet.TcpShortConnMessage;
import com.cytelor.abm.util.ByteConvert;
import com.cytelor.abm.util.ByteUtil;

/**
 * 文件上传请求消息
 */
public class FileUploadReqMsg extends RequestMessage implements
        TcpShortConnMessage
{

    private long fileId;
    private byte fileType;
    private String fileExt;// 文件后缀

    public FileUploadReqMsg(long fileId, byte fileType, String fileExt)
    {
        this.fileId = fileId;
        this.fileType = fileType;
        this.fileExt = fileExt;
    }

    @Override
    public byte[] toByteArray()
    {
        int offset = 0;
        byte[] fileExtArray = ByteConvert.stringToByteArray(this.fileExt);
        // The fixed header is 8 + 1 + 1 bytes: fileId in 8 bytes, then fileType, then the
        // extension length, followed by the extension. A 3-byte extension gives a 13-byte body.
        byte[] body = new byte[8 + 1 + 1 + fileExtArray.length];
        byte[] fileIdArray = ByteConvert.longToByteArray(this.fileId);
        ByteUtil.copyArray(body, offset, fileIdArray);
        // The offset moves by a fixed 8 rather than by fileIdArray.length, so the layout relies on
        // longToByteArray returning 8 bytes.
        offset += 8;
        body[offset] = this.fileType;
        offset++;
        body[offset] = (byte) fileExtArray.length;
        offset++;
        ByteUtil.copyArray(body, offset, fileExtArray);
        return body;
    }

    @Override
    public String toString()
    {
        StringBuffer sb = new StringBuffer();
        sb.append("fileId:").append(this.fileId);
        sb.append(",fileType:").append(this.fileType);
        sb.append(",fileExt:").append(this.fileExt);
        return sb.toString();
    }
}
