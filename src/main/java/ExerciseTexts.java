/**
 * Holds the fixed Chinese yoga text (ten routines, ten benefits, ten precautions and one warning)
 * as static string arrays, and wraps each string in a TextWrapper stored in a matching static
 * array; the constructor wraps the precautions, the benefits and the warning, while loadFirstHalf
 * and loadSecondHalf wrap routines 0 to 4 and 5 to 9 on demand, so routine slots stay null until
 * the matching loader is called on an instance; because the entry arrays are static, every new
 * instance overwrites the entries the previous one built.
 */
final class ExerciseTexts {

    public static String[] routineTexts = {
        /*0*/ "双脚盘膝而坐，右手从背部握着左手手腕。然后把前额和鼻尖贴向地面，于动作过程时呼气。保持此姿势８秒，然后慢慢使身体向上提升，吸气。重复动作8回。这是三个瑜伽动作中，尤其适合女性学习的其中一个动作，可于每天练习。",
        /*1*/ "俯卧，双手撑于胸两侧，头向后 仰，眼望看上方。提起身体时吸气，当身体完全提起时停住呼吸 8 秒。回复原来动作并呼气。重复练习 8 回。这是三个瑜伽动作中，尤其适合女性学习的其中一个动作，可于每天练习。",
        /*2*/ "曲膝跪地，展开手臂并向上延伸，把手臂贴近耳朵。然后弯腰屈曲身体令鼻尖和额头贴近地面，臀部需要紧贴脚跟。当弯腰屈曲时呼气，使之于肺部内停留8秒，然后提起身体吸气。重复动作8回。这是三个瑜伽动作中，尤其适合女性学习的其中一个动作，可于每天练习。",
        /*3*/ "把左右脚交叉地放在大腿上。将手扣紧在膝盖，手掌向上。闭上眼睛，把舌尖放在口内的上方。您可以随意维持这个姿势的时间。",
        /*4*/ "弯腰向前屈曲身体，呼气，并捉紧脚尖。保持此姿势８秒。然后身体向上提升时，吸气，举高手臂及向后伸展。如果您不能再向后伸展，保持这姿势8秒，保持呼吸。再者向前屈曲身体，用手捉紧脚尖并呼气，然后立即提起手臂并吸气。这就完成了一整个动作。重复练习8次。请确保下半身的任何一部份在任何时间都不是屈曲的。",
        /*5*/ "坐下，双脚向前伸展，弯曲右脚在左脚大腿之下，右脚放在左边臀部以下。把左脚跨过右大腿并置于右边臀部下。左手放于背脊上，右手向后弯，使之越过右肩膀，再向下紧紧扣着左手。左右换边，步骤同前。重复4回。",
        /*6*/ "跪下紧紧地抱着脚跟。呼气，弯腰向前屈曲身体，使头顶贴向地面。前额应贴紧膝部。持续这姿势8秒，停息。身体向上时吸气。重复8回。",
        /*7*/ "身体保持直立。将右脚尽量伸出较远的位置。左手向前伸展，右手向后伸展，同时使双手与地面保持平衡。伸开右手使其触到右脚脚尖为止。切勿使身体过度弯曲，但右脚可微微向上弯。保持此姿势30秒。重复此动作至左脚并向后伸展。左右换边，步骤同前。重复4回。",
        /*8*/ "右脚站立，左脚向后提起。双手向腰部两边抱紧，身体向前弯，头部向上，使之与地面保持平衡。保持此姿势30秒。回复原来动作时吸气。左右换边，步骤同前。重复4回。",
        /*9*/ "仰卧，呼气，缓缓屈曲右脚，并向胸部往后弯，双手抱着腿部。保持此姿势8秒，停息。回复原来动作时吸气。左右换边，步骤同前。重复8回。"
    };
    /**
     * Indexed in step with routineTexts, so benefitTexts[i] describes routine i.
     */
    public static String[] benefitTexts = {
        /*0*/ "促进消化系统、帮助排便、预防便秘，舒缓经痛问题、强化心脏及减少腹部脂肪。",
        /*1*/ "舒缓月经失调及经痛问题，强化脊椎、心脏、肺部及腹部。",        
        /*2*/ "舒缓经期烦恼，强化胃部、腹部及后脊椎肌肉，改善脊椎问题。",
        /*3*/ "控制大小腿的神经和韧带；是冥想的最佳姿势。",
        /*4*/ "刺激身体五大神经，保持青春活力。",
        /*5*/ "消除离念，保持心境平静，改善痔疮及肾脏问题。",
        /*6*/ "增强集中力及提升记忆力，有助于\u6617想。舒畅喉咙及舒缓甲状腺的问题，减少腹部脂肪。",
        /*7*/ "求取身心平衡与和谐，帮助调整体质远离病痛；改善手臂及大小腿神经；减少脂肪，健美修身。",
        /*8*/ "强化腿部的神经系统；保持身心平衡与和谐。",
        /*9*/ "促进消化系统、帮助排便、预防便秘，消除胃气及减少腹部脂肪。"
    };
    /**
     * Ten general precautions, not tied to a routine index.
     */
    public static String[] precautionTexts = {
        /*0*/ "瑜伽须在毛毯或软垫上练习。",
        /*1*/ "室内应避免烟尘飘入。",
        /*2*/ "饭后两个到三个小时之内不宜练习瑜伽。练习瑜伽后，需要待10分钟后才可饮食。",
        /*3*/ "刚练习完瑜伽后，禁止从事各类运动。",
        /*4*/ "练习瑜伽后，须做全身按摩，尤其是关节。",
        /*5*/ "练习瑜伽后，需要洗澡，但不要在刚练完瑜伽后进行。",
        /*6*/ "如身体不适，不宜练习瑜伽。",
        /*7*/ "练习瑜伽后，建议到一个安静的地方散步。",
        /*8*/ "不宜在户外地方练习瑜伽，应留在室内练习，练习时应打开窗户，使空气流通。",
        /*9*/ "在月经期间，女性不可以练习瑜伽，但怀孕初期时，可在合资格导师的指导下练习。"
    };
    public static String warningText = "注意：此程序部份有关资料并非由专业人士提供,请勿完全依赖此程序作练习。"
            + "此运动可能会引起一些危险，特别是惯于久坐之人士。请于练习开始前，向治疗师或医生征询专业意见。";
    /**
     * All ten routine entries: loadFirstHalf fills 0 to 4 and loadSecondHalf fills 5 to 9. Slots
     * stay null until their loader runs.
     */
    public static TextWrapper[] routineEntries = new TextWrapper[10];
    public static TextWrapper[] benefitEntries = new TextWrapper[10];
    public static TextWrapper[] precautionEntries = new TextWrapper[10];
    public static TextWrapper warningEntry;
    /**
     * Subtracted from every TextWrapper number below: 110 - 20 gives 90 for routines, precautions
     * and the warning, and 95 - 20 gives 75 for benefits.
     */
    int offset = 20;

    public ExerciseTexts() {
        // Bounded by precautionTexts.length, which is 10 and fits the 10-slot precautionEntries; a
        // longer text array would throw ArrayIndexOutOfBoundsException.
        for (int i = 0; i < precautionTexts.length; i++) {
            precautionEntries[i] = new TextWrapper(precautionTexts[i], 110 - offset);
        }
        //benefitを拾う
        for (int i = 0; i < 10; i++) {
            benefitEntries[i] = new TextWrapper(benefitTexts[i], 95 - offset);
        }
        //warningを拾う
        warningEntry = new TextWrapper(warningText, 110 - offset);
    }

    /**
     * Uses the instance field offset, so it must be called on a constructed instance; calling it
     * again replaces entries 5 to 9 with new wrappers.
     */
    final void loadSecondHalf() {
        for (int i = 5; i < 10; i++) {
            routineEntries[i] = new TextWrapper(routineTexts[i], 110 - offset);
        }
    }

    /**
     * Mirrors loadSecondHalf for indices 0 to 4; both are needed before all ten routineEntries are
     * non-null.
     */
    final void loadFirstHalf() {
        for (int i = 0; i < 5; i++) {
            routineEntries[i] = new TextWrapper(routineTexts[i], 110 - offset);
        }
    }

}
