package KD.IDP.webreport;

import org.apache.struts.upload.FormFile;

/**
 *上传ActionForm
 *
 */
public class UploadActionForm extends FreshActionForm {
   private FormFile file;

    public FormFile getFile() {
        return this.file;
    }

    public void setFile(FormFile file) {
        this.file = file;
    }
}
